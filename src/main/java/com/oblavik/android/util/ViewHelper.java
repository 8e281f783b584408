package com.oblavik.android.util;

import android.view.View;

/**
 * Measurements of a view.
 */
public class ViewHelper {

    /** The view's height; when it has not been laid out yet, its measured wrap-content height. */
    public static int measureHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }

    /** The y coordinate of the view's top edge on the screen. */
    public static int getLocationY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
