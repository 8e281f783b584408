/*
 * Shows a row of five star images and, on setRating, scales a rating against a settable maximum
 * and lights the first stars one after another with a staggered scale animation. The constructor
 * adds the stars, so setRating relies on children 0 to 4 existing. Each star's delayed lighting
 * task is kept so a later call can cancel it before it runs.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;

/**
 * 星星评价的界面
 */
public class AnimateRatingBar extends LinearLayout {

    private int maxRating = 5;
    private int itemMargin;
    private final Runnable[] pendingStars = new Runnable[5];

    public AnimateRatingBar(Context context) {
        this(context, null);
    }

    public AnimateRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimateRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        itemMargin = DensityUtil.dp2px(getContext(), 6.0f);
        for (int i = 0; i < 5; i++)
            addStar();
    }

    public void addStar() {
        ImageView star = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = itemMargin;
        lp.rightMargin = itemMargin;
        addView(star, lp);
    }

    public void setMax(int max) {
        if (max > 0)
            maxRating = max;
    }

    public void setRating(int rate) {
        // Maps the rating onto five stars, truncating: with a maximum of 10, a rate of 7 gives 7 *
        // 5 / 10 = 3.5, so three stars light up.
        int star = (int) (rate * 5f / maxRating);
        for (int i = 0; i < 5; i++) {
            final ImageView Star = (ImageView) getChildAt(i);
            // Cancels a lighting task still queued from an earlier call, so it cannot turn this
            // star yellow after the current call has reset it.
            if (pendingStars[i] != null) {
                Star.removeCallbacks(pendingStars[i]);
                pendingStars[i] = null;
            }
            if (i < star) {
                pendingStars[i] = new Runnable() {
                    @Override
                    public void run() {
                        Star.setImageResource(R.drawable.star_yellow);
                        Star.clearAnimation();
                        Star.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.star_scale));
                    }
                };
                // Each star waits 80 ms longer than the one before, so the third star (index 2)
                // lights at 160 ms.
                Star.postDelayed(pendingStars[i], i * 80);
            } else {
                Star.setImageResource(R.drawable.star);
            }
        }
    }
}
