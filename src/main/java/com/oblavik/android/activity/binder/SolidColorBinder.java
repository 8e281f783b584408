package com.oblavik.android.activity.binder;

import com.oblavik.android.view.GradientRelativeLayout;
import com.quabevik.core.util.a.a.e;
import com.quabevik.core.util.j;

/**
 * solid color binder of {@link GradientRelativeLayout}
 */
public class SolidColorBinder implements e<GradientRelativeLayout> {

    /**
     * The color is fixed at construction, so every bind applies the same color.
     */
    private final int color;

    public SolidColorBinder(int color) {
        this.color = color;
    }

    @Override
    public void a(GradientRelativeLayout view, j helper) {
        view.setSolidColor(color);
    }
}
