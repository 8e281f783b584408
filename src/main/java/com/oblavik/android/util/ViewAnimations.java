/*
 * Static helpers that start or reset view animations: a slide-and-fade entrance, a looping fade,
 * two entrances from the top defined in XML, a short horizontal shake, a reset of all view
 * transforms, and the total length of a frame animation. startTopZoomIn, startTopIn and shake
 * clear the view's current animation before starting their own.
 */
package com.oblavik.android.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;

/**
 * view animations
 */

public class ViewAnimations {

    public static Animation createEnterAnimation(Context context, Animation.AnimationListener listener){
        // The view rises from 30dp below its place while fading in, both over 500 ms. The true
        // flag makes the two parts share one interpolator.
        TranslateAnimation t = new TranslateAnimation(0,0,DensityUtil.dpToPx(context,30f),0);
        t.setStartOffset(0);
        t.setDuration(500);
        AlphaAnimation alpha = new AlphaAnimation(0,1);
        alpha.setStartOffset(0);
        alpha.setDuration(500);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(t);
        as.addAnimation(alpha);
        if(listener != null) {
            as.setAnimationListener(listener);
        }
        return as;
    }

    public static void startFadePlay(View view){
        // The cast requires the fade_play resource to define a single alpha animation.
        AlphaAnimation animation = (AlphaAnimation)  AnimationUtils.loadAnimation(view.getContext(),R.anim.fade_play);
        // An infinite repeat in reverse mode fades the view back and forth until the animation is
        // cleared.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    public static void startTopZoomIn(View view){
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),R.anim.top_zoom_in_translate));
    }

    public static void startTopIn(View view){
        view.clearAnimation();
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),R.anim.top_in_translate));
    }


    public static void resetViewState(View voicePlayView) {
        ViewCompat.setAlpha(voicePlayView,1);
        ViewCompat.setScaleY(voicePlayView, 1);
        ViewCompat.setScaleX(voicePlayView, 1);
        ViewCompat.setTranslationY(voicePlayView , 0 );
        ViewCompat.setTranslationX(voicePlayView , 0 );
        ViewCompat.setRotation(voicePlayView, 0);
        ViewCompat.setRotationY(voicePlayView, 0);
        ViewCompat.setRotationX(voicePlayView, 0);
        // Pivots go to the center of the measured size, which is 0 before the view has been
        // measured.
        ViewCompat.setPivotY(voicePlayView,voicePlayView.getMeasuredHeight() /2 );
        ViewCompat.setPivotX(voicePlayView,voicePlayView.getMeasuredWidth() /2 );
        // Clears any interpolator and start delay left on the property animator, so later
        // animate() calls start without them.
        ViewCompat.animate(voicePlayView).setInterpolator((Interpolator) null).setStartDelay(0);
    }

    /**
     * Adds up every frame's duration, so three frames of 100 ms give 300 ms.
     */
    public static int totalDuration(AnimationDrawable animationDrawable){
        int time=0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            time+=animationDrawable.getDuration(i);
        }
        return time;
    }

    public static void shake(View view){
        view.clearAnimation();
        // Moves up to 5 px left. The first pass plus two repeats, each reversing direction, take
        // about 300 ms in all.
        TranslateAnimation t = new TranslateAnimation(0, -5, 0, 0);
        t.setInterpolator(new OvershootInterpolator());
        t.setDuration(100);
        t.setRepeatCount(2);
        t.setRepeatMode(Animation.REVERSE);
        view.startAnimation(t);
    }
}
