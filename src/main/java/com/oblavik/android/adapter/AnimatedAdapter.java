/*
 * Wraps another RecyclerView adapter, forwarding view creation, binding, counts, view types, ids
 * and observer registration to it, and plays animators made by the subclass on item views as they
 * bind. animatePositions names the rows to animate, sets duration and repeat count, unlocks
 * animation and asks those rows to rebind. onBindViewHolder then hands each animator to an
 * AnimationRunner, which restarts it until its repeats are used up. A finished runner locks
 * animations and reports through onItemAnimated and the AnimationListener.
 */
package com.oblavik.android.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.oblavik.android.util.ViewAnimations;
import com.quabevik.adapter.DataManager;

import java.util.List;

public abstract class AnimatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;
    private Interpolator interpolator;
    private int duration;
    private int repeatCount;
    private boolean onlyOnce;
    /**
     * Set by animatePositions and not cleared in this class; while it is non-empty it replaces the
     * scroll-order rule in shouldAnimate.
     */
    private int[] animatedPositions;

    private long startDelay;
    private int lastAnimatedPosition;
    /**
     * Set to true by any runner that finishes, so later binds reset views instead of animating
     * until animatePositions unlocks again.
     */
    private boolean animationsLocked;

    private AnimationListener animationListener;

    /**
     * Defaults: 1500 ms duration, linear timing, two plays, 300 ms delay. lastAnimatedPosition is
     * -1, so position 0 counts as past it.
     */
    public AnimatedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
        wrappedAdapter = wrapped;
        duration = 1500;
        interpolator = new LinearInterpolator();
        lastAnimatedPosition = -1;
        repeatCount = 2;
        onlyOnce = false;
        startDelay = 300;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering on both adapters lets change notifications sent by either one reach the
        // RecyclerView's observer.
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrappedAdapter.onBindViewHolder(holder, position);
        //positions flagged by the wrapped adapter are not animated
        if(wrappedAdapter instanceof DataManager.HeaderFooterAdapter){
            DataManager.HeaderFooterAdapter headerAdapter = (DataManager.HeaderFooterAdapter) wrappedAdapter;
            if(headerAdapter.isHeader(position) || headerAdapter.isFooter(position)){
                return;
            }
        }

        // The holder's adapter position, not the bound position, is what gets matched against
        // animatedPositions and lastAnimatedPosition.
        int adapterPosition = holder.getAdapterPosition();

        if (!animationsLocked && shouldAnimate(adapterPosition)) {
            int repeat = repeatCount;
            Animator[] animators = createAnimators(holder.itemView);
            // A subclass can return null or an empty array to skip animating this row;
            // lastAnimatedPosition then stays where it was.
            if (animators == null || animators.length == 0) {
                return;
            }
            for (Animator animator : animators) {
                animator.setDuration(duration);
                animator.setInterpolator(interpolator);
                animator.setStartDelay(startDelay);
                // Each animator gets its own runner, so with several animators onItemAnimated and
                // the listener fire once per animator. The delay applies to every start, repeats
                // included.
                AnimationRunner runner = new AnimationRunner(holder.itemView, adapterPosition, animator, repeat);
                runner.playNext();
            }
            lastAnimatedPosition = adapterPosition;
        } else {
            // Rows that are not animated go through clearAnimation, so a recycled view can be
            // restored.
            clearAnimation(holder.itemView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    public void animateItem(int position, int duration, int repeatCount, AnimationListener listener) {
        animatePositions(new int[]{position}, duration, repeatCount, listener);
    }

    /**
     * Each Integer is unboxed, so a null element throws NullPointerException.
     */
    public void animateItems(List<Integer> positions, int duration, int repeatCount, AnimationListener listener) {
        int[] intArray = new int[positions.size()];
        for (int i = 0; i < intArray.length; ++i) {
            intArray[i] = positions.get(i);
        }
        animatePositions(intArray, duration, repeatCount, listener);
    }

    /**
     * The array is kept by reference. notifyItemChanged makes each named row rebind, and that
     * rebind starts its animation. An empty array notifies no row and makes shouldAnimate fall
     * back to the scroll-order rule.
     */
    public void animatePositions(int[] positions, int duration, int repeatCount, AnimationListener listener) {
        if (positions == null) {
            throw new NullPointerException();
        }
        setAnimationsLocked(false);
        animatedPositions = positions;
        setDuration(duration);
        setRepeatCount(repeatCount);
        animationListener = listener;
        for (int position : positions) {
            notifyItemChanged(position);
        }
    }

    public void setStartDelay(long startDelay) {
        // Negative delays are clamped to 0.
        if (startDelay < 0) {
            startDelay = 0;
        }
        this.startDelay = startDelay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    protected boolean shouldAnimate(int adapterPosition) {
        boolean result = false;
        if (animatedPositions != null && animatedPositions.length > 0) {
            for (int p : animatedPositions) {
                if (p == adapterPosition) {
                    result = true;
                    break;
                }
            }
        } else {
            // With no positions named, a row animates only past the last animated one. For
            // example, after position 4 has animated, position 5 animates and position 3 does not.
            result = onlyOnce || adapterPosition > lastAnimatedPosition;
        }
        return result;
    }

    protected void clearAnimation(View target) {
        ViewAnimations.resetViewState(target);
    }

    protected abstract Animator[] createAnimators(View view);

    protected void onItemAnimated(View view, int adapterPosition) {
        //animation finished.
    }

    public interface AnimationListener {
        void onAnimationFinished(View view, int adapterPosition);
    }

    private class AnimationRunner extends AnimatorListenerAdapter {

        final View view;
        final int position;
        final Animator animator;
        int remainingRepeats;

        public AnimationRunner(View view, int adapterPosition, Animator animator, int repeatCount) {
            this.view = view;
            this.position = adapterPosition;
            this.animator = animator;
            this.remainingRepeats = repeatCount;
            // The listener is added once; because the same animator is restarted, every end calls
            // playNext again.
            animator.addListener(this);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            playNext();
        }

        public void playNext() {
            // The count equals the number of plays. With a count of 2, the first call starts the
            // animator with 1 remaining, its end restarts it with 0 remaining, and the second end
            // finishes. A count of 0 finishes without ever starting the animator.
            if (remainingRepeats <= 0) {
                //no repeats left: finished
                AnimatedAdapter.this.setAnimationsLocked(true);

                AnimatedAdapter.this.onItemAnimated(view, position);
                if (animationListener != null) {
                    animationListener.onAnimationFinished(view, position);
                }
                return;
            } else {
                remainingRepeats--;
                animator.start();
            }
        }
    }
}
