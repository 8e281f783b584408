package com.quabevik.core.util.a.a;

import android.view.View;

import com.quabevik.core.util.j;

/**
 * An action run on a view found by a view holder.
 */
public interface c {
    void a(View view, j holder);
}
