package com.oblavik.android.tasks;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.StandInTest;
import com.oblavik.android.view.AnimateRatingBar;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the home-task tests: the logged-in home screen, taps, and what the user sees.
 */
public abstract class TasksTestBase extends StandInTest {

    /** Logs the seed pupil in and opens the home screen, as the login screen does. */
    protected MainActivity startHome() throws Exception {
        loginAsPupil();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The first view of the class under root (a shown one). */
    protected static <T extends View> T find(View root, Class<T> cls) {
        if (root.getVisibility() == View.VISIBLE && cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view as a user would: the click debouncers drop a click that follows another
     * within their window (and keep their last click in statics), while a user's taps are further
     * apart, so their window is closed first.
     */
    protected static void tap(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        Field lastClick = butterknife.a.a.class.getDeclaredField("a_4");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        assertTrue("tapped", view.performClick());
    }

    /** Lets the main looper's clock run on, for animations and delayed posts. */
    protected static void runClock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the last toast (CommonToast shows its text in R.id.tv_toast). */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Texts of every row of the list, scrolling to each in turn. */
    protected static List<String> rowTexts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            out.addAll(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    /** The stars lit on the report's star bar. */
    protected static int litStars(AnimateRatingBar bar) {
        int lit = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            Drawable star = ((ImageView) bar.getChildAt(i)).getDrawable();
            lit += star != null && shadowOf(star).getCreatedFromResId() == R.drawable.star_yellow ? 1 : 0;
        }
        return lit;
    }

    protected static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
