package com.quabevik.core.util.a.a;

import android.view.View;

import com.quabevik.core.util.ViewFinder;

/**
 * An action run on a view found by a view holder.
 */
public interface ViewBinder {
    void bind(View view, ViewFinder holder);
}
