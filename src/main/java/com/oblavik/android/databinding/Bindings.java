package com.oblavik.android.databinding;

import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The small view setters the hand-written bindings share (the data-binding adapters).
 */
final class Bindings {

    private Bindings() {
    }

    /** The field's value, or {@code def} when the field or its value is null. */
    static <T> T get(ObservableField<T> field, T def) {
        T value = field == null ? null : field.get();
        return value == null ? def : value;
    }

    static void visible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A size for {@link #size} that keeps that side as it is. */
    static final int KEEP = Integer.MIN_VALUE;

    /** Sets the view's layout size (px, MATCH_PARENT or WRAP_CONTENT; KEEP leaves that side). */
    static void size(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (width != KEEP) {
                params.width = width;
            }
            if (height != KEEP) {
                params.height = height;
            }
            view.setLayoutParams(params);
        }
    }

    /** Loads the image at {@code url} into the view, with a placeholder while loading or when absent. */
    static void image(ImageView view, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
        } else {
            Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
        }
    }
}
