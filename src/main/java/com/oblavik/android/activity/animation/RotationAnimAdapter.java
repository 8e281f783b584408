/*
 * Wraps another RecyclerView adapter so each animated item view flips around its horizontal X
 * axis, from fromAngle to toAngle (0 to 180 by default). The pivot comes from the width and height
 * given to the setters. Until they are called both are 0, so the pivot sits at the view's top-left
 * corner.
 */
package com.oblavik.android.activity.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblavik.android.adapter.AnimatedAdapter;

/**
 * rotation animation adapter
 */

public class RotationAnimAdapter extends AnimatedAdapter {

    private float fromAngle = 0;
    private float toAngle = 180;
    private int childViewId;
    private int width, height;

    public RotationAnimAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> base) {
        super(base);
    }

    public void setRotationRange(float fromAngle, float toAngle) {
        this.fromAngle = fromAngle;
        this.toAngle = toAngle;
    }

    @Override
    protected Animator[] createAnimators(View view) {
        if(childViewId != 0){
            view = view.findViewById(childViewId);
        }
        // Integer division: a width of 101 gives a pivot X of 50.
        view.setPivotX(width / 2);
        view.setPivotY(height / 2);
        return new Animator[]{ObjectAnimator.ofFloat(view, "rotationX", fromAngle, toAngle)};
    }

    @Override
    protected void onItemAnimated(View view, int position) {

    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
