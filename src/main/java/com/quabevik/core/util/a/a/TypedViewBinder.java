package com.quabevik.core.util.a.a;

import android.view.View;

import com.quabevik.core.util.ViewFinder;

/**
 * An action run on a view of type T found by a view holder.
 */
public interface TypedViewBinder<T extends View> {
    void bind(T view, ViewFinder holder);
}
