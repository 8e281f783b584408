package com.oblavik.android.activity.binder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.quabevik.core.util.a.a.a;
import com.quabevik.core.util.j;

/**
 * show the last frame.
 */
public class ShowLastFrameBinder extends a<AnimationDrawable> {

    @Override
    public void a(AnimationDrawable animationDrawable, View view, j helper) {
        view.setVisibility(View.VISIBLE);
        // Frame indices are zero-based, so count - 1 selects the last frame, e.g. index 7 of 8.
        animationDrawable.selectDrawable(animationDrawable.getNumberOfFrames() -1);
    }
}
