package com.oblavik.android.activity.binder;

import android.view.View;
import android.view.ViewGroup;

import com.quabevik.core.util.a.a.e;
import com.quabevik.core.util.j;

/**
 * margin binder.
 */
public abstract class MarginBinder implements e<View> {

    @Override
    public final void a(View view, j helper) {
        // The cast requires MarginLayoutParams. Any other layout params type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        applyMargins(view, marginLP);
    }

    protected abstract void applyMargins(View view, ViewGroup.MarginLayoutParams marginLP);
}
