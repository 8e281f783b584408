package com.oblavik.android.tracking;

import android.view.View;

/**
 * Names a screen element for the usage analytics. The analytics SDK (GrowingIO) is a stand-in
 * here that collects nothing, so there is nothing to record the name in.
 */
public class ViewTracker {

    public static void track(View view, String name) {
    }
}
