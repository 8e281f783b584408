/*
 * Plays a frame-by-frame animation on a view, using the image of an ImageView or the background of
 * any other view. start reuses an animation already on the view or loads the given resource, and
 * it keeps the screen on while the animation runs. stop freezes the view on the last frame and
 * lets the screen turn off again.
 */
package com.oblavik.android.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.quabevik.core.util.Views;

/**
 * frame animation player
 */
public class FrameAnimationPlayer {

    private final int resId;
    private final View view;

    public FrameAnimationPlayer(View view, int resId) {
        this.view = view;
        this.resId = resId;
    }

    public void start() {
        Drawable d = getDrawableOf(view);
        AnimationDrawable anim;
        if (d instanceof AnimationDrawable) {
            anim = (AnimationDrawable) d;
        } else {
            // The resource must be an animation-list drawable, or the cast below fails.
            setResourceOf(view, resId);
            d = getDrawableOf(view);
            anim = (AnimationDrawable) d;
        }
        anim.start();
        //防止屏幕在动画播放时自动锁屏
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setKeepScreenOn(true);
            }
        });
    }

    public void stop() {
        Drawable d = getDrawableOf(view);
        if (d instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) d;
            if (anim.isRunning()) {
                final int index = anim.getNumberOfFrames() - 1;
                // Putting the last frame in place removes the animation from the view, so the next
                // start finds no AnimationDrawable and loads resId again.
                d = anim.getFrame(index);
                setDrawableOf(view, d);
            }
        }
        view.setKeepScreenOn(false);
    }

    /**
     * ImageViews use their image drawable and any other view uses its background, the same choice
     * made by setDrawableOf and setResourceOf.
     */
    private Drawable getDrawableOf(View view) {
        Drawable d;
        if (view instanceof ImageView) {
            ImageView v = (ImageView) view;
            d = v.getDrawable();
        } else {
            d = view.getBackground();
        }
        return d;
    }

    private void setDrawableOf(View view, Drawable d) {
        if (view instanceof ImageView) {
            ImageView v = (ImageView) view;
            v.setImageDrawable(d);
        } else {
            Views.setBackground(view, d);
        }
    }

    private void setResourceOf(View view, int resId) {
        if (view instanceof ImageView) {
            ImageView v = (ImageView) view;
            v.setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
