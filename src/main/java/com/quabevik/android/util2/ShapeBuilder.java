package com.quabevik.android.util2;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Builds a GradientDrawable (corner radius, solid colour, stroke) and sets it as a view's
 * background: from(view, null).begin(), the setters, then apply().
 */
public class ShapeBuilder {

    private final View view;
    private GradientDrawable shape;

    private ShapeBuilder(View view) {
        this.view = view;
    }

    /** A builder for the view's background. The second argument is not used; callers pass null. */
    public static ShapeBuilder from(View view, Object extra) {
        return new ShapeBuilder(view);
    }

    /** Starts a new shape. */
    public ShapeBuilder begin() {
        shape = new GradientDrawable();
        return this;
    }

    public ShapeBuilder setCornerRadius(float radius) {
        shape.setCornerRadius(radius);
        return this;
    }

    public ShapeBuilder setSolidColor(int color) {
        shape.setColor(color);
        return this;
    }

    public ShapeBuilder setStroke(int width, int color) {
        shape.setStroke(width, color);
        return this;
    }

    /** Sets the shape as the view's background. */
    public void apply() {
        view.setBackground(shape);
    }
}
