package com.oblavik.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import butterknife.ButterKnife;

/**
 * A ScrollView whose one child is inflated from getLayoutId() and bound with ButterKnife in the
 * constructor, so subclass fields are bound once super(context) returns. When it scrolls a child
 * into view (focus), it scrolls getTopOffset more upwards, e.g. to keep a header above it seen.
 */
public abstract class BaseScrollView extends ScrollView {

    public BaseScrollView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    /**
     * Extra pixels to scroll up when the child rectangle is brought into view from below the top.
     */
    protected abstract int getTopOffset(Rect contentRect);

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int delta = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        if (delta < 0) {
            delta -= getTopOffset(rect);
        }
        return delta;
    }
}
