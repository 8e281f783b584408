/*
 * newZoomAnimator hands out a builder whose scale, duration and listener calls only set fields.
 * start does the work: it reads the view's FrameLayout gravity, puts the pivot on the matching
 * corner, and runs a 0-to-1 ValueAnimator. Each frame of that animator sets both scales and
 * reports the progress. Nothing resets the scale afterwards, so the view keeps 1 + scale once the
 * zoom ends.
 */
package com.oblavik.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image that grows in place from the corner given by its FrameLayout gravity (e.g. TOP|RIGHT
 * keeps its top-right corner fixed): a zoom of scale s takes it from its size to (1 + s) times it.
 */
public class AutoZoomInImageView extends ImageView {

    public interface OnZoomListener {
        void onZoomStart(View v);

        /** @param progress 0 to 1 */
        void onZoomProgress(View v, float progress);

        void onZoomEnd(View v);
    }

    public AutoZoomInImageView(Context context) {
        super(context);
    }

    public AutoZoomInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomAnimator newZoomAnimator() {
        return new ZoomAnimator();
    }

    /** Builds and starts one zoom. */
    public class ZoomAnimator {
        /**
         * Defaults to 0, which leaves the view at its own size for the whole run.
         */
        private float scale;
        private long duration = 300;
        private OnZoomListener listener;

        public ZoomAnimator scale(float scale) {
            this.scale = scale;
            return this;
        }

        public ZoomAnimator duration(long duration) {
            this.duration = duration;
            return this;
        }

        public ZoomAnimator listener(OnZoomListener listener) {
            this.listener = listener;
            return this;
        }

        public void start(long delay) {
            int gravity = Gravity.TOP | Gravity.LEFT;
            ViewGroup.LayoutParams lp = getLayoutParams();
            // FrameLayout.LayoutParams uses -1 for no gravity; that case, and any other kind of
            // layout params, keeps the top-left default.
            if (lp instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) lp).gravity != -1) {
                gravity = ((FrameLayout.LayoutParams) lp).gravity;
            }
            // Width and height are read now, so start needs a laid-out view; before layout both
            // are 0 and every corner pivots at the top-left. Any horizontal gravity but right,
            // centre included, pins the left edge, and likewise any vertical one but bottom pins
            // the top.
            setPivotX((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? getWidth() : 0);
            setPivotY((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? getHeight() : 0);

            final View view = AutoZoomInImageView.this;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    // With scale 0.5, progress 0.4 gives 1.2 and the end of the run gives 1.5.
                    setScaleX(1 + scale * progress);
                    setScaleY(1 + scale * progress);
                    if (listener != null) {
                        listener.onZoomProgress(view, progress);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onZoomStart(view);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onZoomEnd(view);
                    }
                }
            });
            animator.start();
        }
    }
}
