/*
 * Base for pieces that each hand one ready View to their caller.
 */
package com.oblavik.android.view.register;

import android.view.View;

/**
 *  content view
 */
public abstract class ContentView {
    public abstract View getView();
}
