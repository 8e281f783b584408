package com.oblavik.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;

import com.tordaro.lib.util.AppGlobals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend, then the program as the launcher would, follows the screens it
 * opens by itself, prints the visible texts of the last one and writes its picture to
 * target/screen.png. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends StandInTest {

    @Test
    public void run() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            final Activity current = activity;
            long end = System.currentTimeMillis() + 3000;
            waitFor(() -> current.isFinishing() || System.currentTimeMillis() > end);
            insetStatusBar(activity);
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Its picture is in target/screen.png");
    }

    /**
     * Does the part of Android's window host that Robolectric leaves out: a window of the app's
     * theme (translucent status bar) gets the status bar's height as its top inset, which the
     * fitsSystemWindows layouts take as padding; then the screen is laid out again.
     */
    private static void insetStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, AppGlobals.getStatusBarHeight(activity), 0, 0)).build());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
