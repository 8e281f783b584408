/*
 * Sets a view's background drawable by calling the platform's View.setBackground with it
 * unchanged.
 */
package com.quabevik.core.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers.
 */
public class Views {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
