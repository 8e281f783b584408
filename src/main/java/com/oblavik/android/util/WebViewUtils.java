package com.oblavik.android.util;

import android.webkit.WebSettings;

/**
 * The settings the app's web pages need.
 */
public class WebViewUtils {

    /** JavaScript and DOM storage on, pages fitted to the screen width. */
    public static void setup(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
