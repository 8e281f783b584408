package com.quabevik.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast.
 */
public class h {

    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
