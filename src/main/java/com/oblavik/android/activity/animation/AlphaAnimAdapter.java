package com.oblavik.android.activity.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblavik.android.adapter.AnimatedAdapter;

/**
 * Blinks an item: its alpha goes from 1 down to the minimum and back to 1.
 */
public class AlphaAnimAdapter extends AnimatedAdapter {

    private final float minAlpha;

    public AlphaAnimAdapter(RecyclerView.Adapter base, float minAlpha) {
        super(base);
        this.minAlpha = minAlpha;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 1f, minAlpha, 1f)};
    }
}
