/*
 * Shows text as a short toast in one call, making a new toast each time.
 */
package com.quabevik.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast.
 */
public class ShortToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
