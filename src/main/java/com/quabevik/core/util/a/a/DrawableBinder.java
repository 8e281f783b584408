package com.quabevik.core.util.a.a;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.quabevik.core.util.ViewFinder;

/**
 * A view action on the view's drawable: the image of an ImageView, else the background.
 */
public abstract class DrawableBinder<T extends Drawable> implements ViewBinder {

    public abstract void bindDrawable(T drawable, View view, ViewFinder holder);

    @Override
    @SuppressWarnings("unchecked")
    public void bind(View view, ViewFinder holder) {
        Drawable drawable = view instanceof ImageView
                ? ((ImageView) view).getDrawable() : view.getBackground();
        bindDrawable((T) drawable, view, holder);
    }
}
