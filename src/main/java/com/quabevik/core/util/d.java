package com.quabevik.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main thread through one main-looper Handler.
 */
public class d {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void a(long delayMillis, Runnable r) {
        HANDLER.postDelayed(r, delayMillis);
    }

    public static void b(long delayMillis, Runnable r) {
        HANDLER.postDelayed(r, delayMillis);
    }

    /** Removes pending posts of r. */
    public static void b(Runnable r) {
        HANDLER.removeCallbacks(r);
    }
}
