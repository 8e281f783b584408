/*
 * Stand-in for the GrowingIO analytics client (not served): it collects and sends nothing.
 */
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.app.Application;
import android.view.View;

/**
 * One shared instance whose methods ignore their arguments and send nothing, unlike the GrowingIO
 * SDK, which tags pages and custom variables.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Application app, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public static void setTabName(View view, String name) {
    }

    public GrowingIO setPageName(Activity activity, String name) {
        return this;
    }

    public GrowingIO setCS1(String key, String value) { return this; }
    public GrowingIO setCS2(String key, String value) { return this; }
    public GrowingIO setCS3(String key, String value) { return this; }
    public GrowingIO setCS4(String key, String value) { return this; }
    public GrowingIO setCS5(String key, String value) { return this; }
    public GrowingIO setCS6(String key, String value) { return this; }
    public GrowingIO setCS7(String key, String value) { return this; }
    public GrowingIO setCS8(String key, String value) { return this; }
    public GrowingIO setCS9(String key, String value) { return this; }
    public GrowingIO setCS10(String key, String value) { return this; }
}
