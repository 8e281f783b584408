/*
 * Makes the view visible and shows the final frame of its AnimationDrawable without playing it.
 */
package com.oblavik.android.activity.binder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.quabevik.core.util.a.a.DrawableBinder;
import com.quabevik.core.util.ViewFinder;

/**
 * show the last frame.
 */
public class ShowLastFrameBinder extends DrawableBinder<AnimationDrawable> {

    @Override
    public void bindDrawable(AnimationDrawable animationDrawable, View view, ViewFinder helper) {
        view.setVisibility(View.VISIBLE);
        // Frames are zero-based, so an 8-frame drawable selects index 7.
        animationDrawable.selectDrawable(animationDrawable.getNumberOfFrames() -1);
    }
}
