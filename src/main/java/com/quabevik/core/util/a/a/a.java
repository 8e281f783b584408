package com.quabevik.core.util.a.a;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.quabevik.core.util.j;

/**
 * A view action on the view's drawable: the image of an ImageView, else the background.
 */
public abstract class a<T extends Drawable> implements c {

    public abstract void a(T drawable, View view, j holder);

    @Override
    @SuppressWarnings("unchecked")
    public void a(View view, j holder) {
        Drawable drawable = view instanceof ImageView
                ? ((ImageView) view).getDrawable() : view.getBackground();
        a((T) drawable, view, holder);
    }
}
