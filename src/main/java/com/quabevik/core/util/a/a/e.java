package com.quabevik.core.util.a.a;

import android.view.View;

import com.quabevik.core.util.j;

/**
 * An action run on a view of type T found by a view holder.
 */
public interface e<T extends View> {
    void a(T view, j holder);
}
