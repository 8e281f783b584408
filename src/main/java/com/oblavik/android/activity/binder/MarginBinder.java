/*
 * Gives subclasses a view's layout params already cast to MarginLayoutParams. bind is final, so
 * subclasses override only applyMargins. Views whose params lack margins make the cast throw
 * ClassCastException.
 */
package com.oblavik.android.activity.binder;

import android.view.View;
import android.view.ViewGroup;

import com.quabevik.core.util.a.a.TypedViewBinder;
import com.quabevik.core.util.ViewFinder;

/**
 * margin binder.
 */
public abstract class MarginBinder implements TypedViewBinder<View> {

    @Override
    public final void bind(View view, ViewFinder helper) {
        ViewGroup.MarginLayoutParams marginLP = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        applyMargins(view, marginLP);
    }

    protected abstract void applyMargins(View view, ViewGroup.MarginLayoutParams marginLP);
}
