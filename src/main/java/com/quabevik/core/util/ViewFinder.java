/*
 * Wraps a view tree so a caller can set text, images, colours, visibility and listeners on its
 * children in one chained statement. Setters that take an id look the child up under the root on
 * every call. The setters without an id act on the current view, which stays the root until
 * select(id) moves it. Lookups and casts are not checked, so a missing id fails with a
 * NullPointerException and a child of the wrong class with a ClassCastException at the call.
 */
package com.quabevik.core.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Fluent view holder over a root view. Setters taking an id act on that child; the others act on
 * the "current view", which is the root until select(id) selects a child. Every setter returns
 * this.
 */
public class ViewFinder {

    /** Image loader: loads the url into the image view. */
    public interface ImageLoader {
        void load(String url, ImageView imageView);
    }

    private final View root;
    /**
     * The target of the setters without an id; it is null after select with an id not found under
     * the root.
     */
    private View current;

    public ViewFinder(View root) {
        this.root = root;
        this.current = root;
    }

    public View getRootView() {
        return root;
    }

    public Context getContext() {
        return root.getContext();
    }

    public View findView(int id) {
        // findViewById searches the root itself and its descendants, returning null when no view
        // has the id.
        return root.findViewById(id);
    }

    /** Selects the child with this id as the current view. */
    public ViewFinder select(int id) {
        current = findView(id);
        return this;
    }

    public ViewFinder setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
        return this;
    }

    /** VISIBLE when true, GONE when false. */
    public ViewFinder setVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no room in the layout.
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewFinder setImageResource(int id, int imageRes) {
        ((ImageView) findView(id)).setImageResource(imageRes);
        return this;
    }

    public ViewFinder setBackgroundResource(int id, int backgroundRes) {
        findView(id).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewFinder setRating(int id, float rating) {
        ((RatingBar) findView(id)).setRating(rating);
        return this;
    }

    public ViewFinder setTextColor(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
        return this;
    }

    public ViewFinder setTextColorRes(int id, int colorRes) {
        ((TextView) findView(id)).setTextColor(getContext().getResources().getColor(colorRes));
        return this;
    }

    public ViewFinder setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }

    public ViewFinder setAlpha(int id, float alpha) {
        findView(id).setAlpha(alpha);
        return this;
    }

    public ViewFinder setTypeface(int id, Typeface typeface) {
        ((TextView) findView(id)).setTypeface(typeface);
        return this;
    }

    public ViewFinder setOnClickListener(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }

    public ViewFinder setImageUrl(int id, String url, ImageLoader loader) {
        // The loader decides how and when the image arrives; this call only hands it the url and
        // the view.
        loader.load(url, (ImageView) findView(id));
        return this;
    }

    public ViewFinder bind(int id, com.quabevik.core.util.a.a.ViewBinder action) {
        // The action gets both the child and this finder, so it can go on to set other views.
        action.bind(findView(id), this);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> ViewFinder bind(int id, com.quabevik.core.util.a.a.TypedViewBinder<T> action) {
        // The cast is unchecked, so a child that is not a T fails only where the action uses it as
        // one.
        action.bind((T) findView(id), this);
        return this;
    }

    public ViewFinder setText(CharSequence text) {
        ((TextView) current).setText(text);
        return this;
    }

    /** VISIBLE when true, GONE when false. */
    public ViewFinder setVisible(boolean visible) {
        current.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewFinder setBackgroundResource(int backgroundRes) {
        current.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewFinder setTextColor(int color) {
        ((TextView) current).setTextColor(color);
        return this;
    }

    public ViewFinder setOnClickListener(View.OnClickListener listener) {
        current.setOnClickListener(listener);
        return this;
    }
}
