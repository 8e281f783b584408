/*
 * Binds a Lottie view to a result type: -1 stops and hides it, while 1 and 2 show it and play the
 * JSON animation chosen by getAnimationPath. Without a delay the binder listens for the end, hides
 * the view and calls onAnimationFinished. With a delay it instead hands d.a a Runnable that pauses
 * the animation and calls onAnimationStarted. Subclasses can override the two hooks, the path and
 * the delay.
 */
package com.oblavik.android.activity.binder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.quabevik.core.util.a.a.TypedViewBinder;
import com.quabevik.core.util.d;
import com.quabevik.core.util.ViewFinder;

/**
 * lottie result binder
 */
public class LottieResultBinder extends AnimatorListenerAdapter implements TypedViewBinder<LottieAnimationView> {

    protected final int resultType;
    private final long delayMillis;
    private LottieAnimationView lottieView;
    private int index;

    public LottieResultBinder(int mode) {
        this(mode, false);
    }

    /**
     * withDelay true with err 2 gives 1200 ms from computeDelay; any other err, or withDelay
     * false, gives 0.
     */
    public LottieResultBinder(int err, boolean withDelay) {
        this.resultType = err;
        this.delayMillis = withDelay ? computeDelay(err) : 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void bind(LottieAnimationView lottieView, ViewFinder helper) {
        // Kept for onAnimationEnd and the delayed Runnable; other result types store it but do
        // nothing else.
        this.lottieView = lottieView;
        switch (resultType){
            case -1:
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
                break;

            case 1:
            case 2:
                // The listener is added only on this branch, so a delayed bind never reaches
                // onAnimationEnd or onAnimationFinished through this binder.
                if(delayMillis == 0) {
                    lottieView.addAnimatorListener(this);
                }else {
                    d.a(delayMillis, new Runnable() {
                        @Override
                        public void run() {
                            LottieResultBinder.this.lottieView.pauseAnimation();
                            onAnimationStarted(LottieResultBinder.this.lottieView, resultType);
                        }
                    });
                }
                lottieView.setVisibility(View.VISIBLE);
                lottieView.setAnimation(getAnimationPath());
                lottieView.playAnimation();
                break;
        }
    }

    protected String getAnimationPath() {
        String path = null;
        switch (resultType){
            case 1:
                path = "ae/right_big.json";
                break;

            case 2:
                path = "ae/wrong_big.json";
                break;
        }
        return path;
    }

    protected void onAnimationStarted(LottieAnimationView lottieView, int resultType) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        lottieView.removeAnimatorListener(this);
        lottieView.cancelAnimation();
        lottieView.setVisibility(View.GONE);
        onAnimationFinished(animation, resultType);
    }

    protected void onAnimationFinished(Animator animation, int resultType) {
    }

    protected long computeDelay(int mode) {
        long delay = 0;
        switch (mode) {
            case 2:
                delay = 1200;
                break;

            default:

        }
        return delay;
    }

}
