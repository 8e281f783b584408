/*
 * Applies the solid color fixed at construction to a GradientRelativeLayout each time it is bound,
 * so one binder instance can serve several views.
 */
package com.oblavik.android.activity.binder;

import com.oblavik.android.view.GradientRelativeLayout;
import com.quabevik.core.util.a.a.TypedViewBinder;
import com.quabevik.core.util.ViewFinder;

/**
 * solid color binder of {@link GradientRelativeLayout}
 */
public class SolidColorBinder implements TypedViewBinder<GradientRelativeLayout> {

    private final int color;

    public SolidColorBinder(int color) {
        this.color = color;
    }

    @Override
    public void bind(GradientRelativeLayout view, ViewFinder helper) {
        view.setSolidColor(color);
    }
}
