package com.oblavik.android.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.StandInTest;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the start-area tests: start a screen from the intent the app (or Android) sends,
 * wait for the next screen the app asks for, read the app's toast.
 */
abstract class StartTestBase extends StandInTest {

    /** Starts the screen the intent names, with that intent, as Android does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the launcher screen, as the device's home screen does. */
    protected Activity openLauncher() throws Exception {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Waits until the app asks for another screen and returns that intent. */
    protected Intent nextScreen() {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor(() -> {
            next.set(shadowOf(app).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** Waits for the next screen, checks it is {@code cls} and starts it. */
    protected <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent intent = nextScreen();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /**
     * Lets {@code ms} pass frame by frame, drawing the screen at each frame as the display does:
     * Robolectric has no display, and animations that step in draw (the drawer's slide) need one.
     */
    protected static void drawFrames(Activity activity, int ms) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Logs the seed pupil in and opens the home screen, as the login screen does after success. */
    protected MainActivity openHome() throws Exception {
        loginAsPupil();
        return open(new Intent(app, MainActivity.class));
    }

    /** The text of the app's latest toast (CommonToast's custom view), or null if none. */
    protected static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.tv_toast)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a shown TextView under {@code view} reads {@code text}. */
    protected static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The pupil's name and grade as the home screen's drawer header shows them. */
    protected static String header(MainActivity home) {
        View header = home.findViewById(R.id.ll_user);
        return ((TextView) header.findViewById(R.id.name)).getText() + " "
                + ((TextView) header.findViewById(R.id.grade)).getText();
    }
}
