package com.quabevik.core.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Fluent view holder over a root view. Setters taking an id act on that child; the others act on
 * the "current view", which is the root until b(id) selects a child. Every setter returns this.
 */
public class j {

    /** Image loader: loads the url into the image view. */
    public interface a {
        void a(String url, ImageView imageView);
    }

    private final View root;
    private View current;

    public j(View root) {
        this.root = root;
        this.current = root;
    }

    public View a() {
        return root;
    }

    public Context b() {
        return root.getContext();
    }

    public View a(int id) {
        return root.findViewById(id);
    }

    /** Selects the child with this id as the current view. */
    public j b(int id) {
        current = a(id);
        return this;
    }

    public j a(int id, CharSequence text) {
        ((TextView) a(id)).setText(text);
        return this;
    }

    /** VISIBLE when true, GONE when false. */
    public j a(int id, boolean visible) {
        a(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public j a(int id, int imageRes) {
        ((ImageView) a(id)).setImageResource(imageRes);
        return this;
    }

    public j b(int id, int backgroundRes) {
        a(id).setBackgroundResource(backgroundRes);
        return this;
    }

    public j b(int id, float rating) {
        ((RatingBar) a(id)).setRating(rating);
        return this;
    }

    public j c(int id, int color) {
        ((TextView) a(id)).setTextColor(color);
        return this;
    }

    public j d(int id, int colorRes) {
        ((TextView) a(id)).setTextColor(b().getResources().getColor(colorRes));
        return this;
    }

    public j e(int id, int visibility) {
        a(id).setVisibility(visibility);
        return this;
    }

    public j a(int id, float alpha) {
        a(id).setAlpha(alpha);
        return this;
    }

    public j a(int id, Typeface typeface) {
        ((TextView) a(id)).setTypeface(typeface);
        return this;
    }

    public j a(int id, View.OnClickListener listener) {
        a(id).setOnClickListener(listener);
        return this;
    }

    public j a(int id, String url, a loader) {
        loader.a(url, (ImageView) a(id));
        return this;
    }

    public j a(int id, com.quabevik.core.util.a.a.c action) {
        action.a(a(id), this);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> j a(int id, com.quabevik.core.util.a.a.e<T> action) {
        action.a((T) a(id), this);
        return this;
    }

    public j a(CharSequence text) {
        ((TextView) current).setText(text);
        return this;
    }

    /** VISIBLE when true, GONE when false. */
    public j a(boolean visible) {
        current.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public j c(int backgroundRes) {
        current.setBackgroundResource(backgroundRes);
        return this;
    }

    public j d(int color) {
        ((TextView) current).setTextColor(color);
        return this;
    }

    public j a(View.OnClickListener listener) {
        current.setOnClickListener(listener);
        return this;
    }
}
