package com.oblavik.android.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.StandInTest;
import com.oblavik.android.live_course.activity.CourseDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.backend.LiveRoutes;
import standin.socket.SocketServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the live-class tests: the socket stand-in beside the backend, the seed pupil
 * logged in, and small readers of what the screen shows.
 */
public abstract class LiveTestBase extends StandInTest {

    /** Live now (seed): teacher Ms. Wang, slides ppt_501.json. */
    static final long LIVE_COURSE = 501;
    /** Ended yesterday, homework bag 1, not yet rated. */
    static final long ENDED_WITH_HOMEWORK = 502;

    protected SocketServer sockets;

    @Before
    public void startSockets() throws Exception {
        sockets = SocketServer.start(backend, 0);
        loginAsPupil();
    }

    @After
    public void stopSockets() {
        sockets.stop();
    }

    /** Reads or changes the stand-in's state of the course, under the store's lock. */
    protected void withCourse(long courseId, Consumer<Map<String, Object>> action) {
        synchronized (backend.store()) {
            action.accept(LiveRoutes.course(backend.store(), courseId));
        }
    }

    /** The course detail screen as the VIP course list opens it (VipItemFragment.openCourseDetail). */
    protected ActivityController<CourseDetailActivity> openDetail(long courseId, String cover, String lesson,
                                                                  String teacher, long previewId) {
        CourseDetailActivity.ElementsData data = new CourseDetailActivity.ElementsData();
        data.imageUrl = cover;
        data.lessonName = lesson;
        data.teacherName = teacher;
        data.teacherAvatar = "";
        data.previewId = previewId;
        Intent intent = new Intent(app, CourseDetailActivity.class)
                .putExtra("key_course_id", courseId)
                .putExtra("key_course_data", data);
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last shown dialog of this class that is still showing; null when none. */
    static <T extends Dialog> T showing(Class<T> type) {
        return shown(type, true);
    }

    /** The last dialog of this class that was shown (and is still showing, if asked); null when none. */
    static <T extends Dialog> T shown(Class<T> type, boolean stillShowing) {
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && (dialog.isShowing() || !stillShowing)) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /** The view under root whose text is this; null when none. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast, plain or the app's custom-view one; null when none. */
    static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        if (view != null && view.findViewById(R.id.tv_toast) != null) {
            return text(view, R.id.tv_toast);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Like waitFor, with the main looper's clock moving on meanwhile (delayed posts, frames, springs). */
    static void waitTicking(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The first view of this class under root (root included); null when none. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * A user's tap: a frame passes first (a view just shown is attached and drawn), then the click,
     * then the main looper runs (ButterKnife takes one click per frame).
     */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the activity's views out on its screen again, so lists bind their rows. */
    static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
    }
}
