package com.quabevik.core.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers.
 */
public class i {

    public static void a(View view, Drawable background) {
        view.setBackground(background);
    }
}
