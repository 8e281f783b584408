/*
 * Animates the fl_score child of each item view sliding down into place. It starts shifted up by
 * the anim_score dimension, moves to translation 0 and becomes visible when the animator starts.
 * Clearing animations likewise targets only that child.
 */
package com.oblavik.android.activity.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.adapter.AnimatedAdapter;
import com.quabevik.core.util.Logger;

/**
 * score animation adapter
 */

public class ScoreTranslateAdapter extends AnimatedAdapter {

    public ScoreTranslateAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> base) {
        super(base);
    }

    @Override
    protected Animator[] createAnimators(View view) {
        final View scoreView = view.findViewById(R.id.fl_score);
        int height = view.getResources().getDimensionPixelSize(R.dimen.anim_score);
        Logger.info("ScoreTranslateAnimAdapter", "getAnimators", "height = " + height);
        // A zero dimension yields no animators at all, so the score child is left untouched.
        if (height == 0) {
            return null;
        }
        // Set before returning so the view already sits at the start offset before the animator
        // runs, e.g. -48 px for a 48 px dimension.
        scoreView.setTranslationY(-height);
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(scoreView, "translationY", -height, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                scoreView.setVisibility(View.VISIBLE);

            }
        });
        return new Animator[]{animator};
    }

    @Override
    protected void clearAnimation(View holderView) {
        View scoreView = holderView.findViewById(R.id.fl_score);
        if (scoreView != null) {
            super.clearAnimation(scoreView);
        }
    }
}
