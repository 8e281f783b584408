/*
 * Flips a set of list items in two half turns. Each run takes its positions from the LogicParam
 * data and rotates them from 0 to 90 degrees. As each item reaches 90, it is switched to its
 * reversed face and refreshed. Once every item has reported, the same items rotate from 90 to 180.
 * When all of those finish, the range is reset to 0 to 90 and result 1 is dispatched. One shared
 * counter tracks the finished items in each phase.
 */
package com.oblavik.android.activity.logic;

import android.view.View;

import com.oblavik.android.activity.animation.RotationAnimAdapter;
import com.oblavik.android.adapter.AnimatedAdapter;
import com.oblavik.android.design.logic.DelayedLogicAction;
import com.oblavik.android.design.logic.LogicParam;
import com.quabevik.adapter.BaseRecyclerAdapter;

import java.util.List;

public abstract class ReversalAction  extends DelayedLogicAction {

    /**
     * Items finished in the current phase. It is reset to 0 when a phase completes and at each
     * start.
     */
    private int animatedCount;

    public ReversalAction() {
        super(false, 0);
    }

    protected abstract RotationAnimAdapter getFlipAnimator();

    protected abstract BaseRecyclerAdapter<? extends ILottieBean> getAdapter();

    @Override
    protected void performLogic(final int tag, final int mapCode, final LogicParam param) {
        RotationAnimAdapter rotation = getFlipAnimator();
        // The param data is the list of adapter positions to flip. The first pass always uses
        // the 0 to 90 range.
        final List<Integer> list = (List<Integer>) param.getData();
        rotation.setStartDelay(0);
        rotation.setRotationRange(0, 90);
        rotation.animateItems(list, 400, 1,  new AnimatedAdapter.AnimationListener() {
            @Override
            public void onAnimationFinished(View view, int position) {
                onItemAnimateEnd(view, position, tag, mapCode, param);
            }
        });
    }
    protected void onItemAnimateEnd(View view, int position, final int tag, final int mapCode, final LogicParam param){
        //could be canceled by others
        if(!isRunning(tag)){
            com.quabevik.core.util.Logger.warn("ReversalAction", "onAnimateEnd", "tag action is canceled. tag = " + tag);
            return;
        }
        // With three positions, the counter reaches 3 on the third first-phase callback, resets
        // and starts the second phase. Three more callbacks end the run.
        final List<Integer> list = (List<Integer>) param.getData();
        final int size = list.size();
        com.quabevik.adapter.DataManager<? extends ILottieBean> ref = getAdapter().getDataManager();
        ref.getItem(position).setEnableReversal(true);
        ref.refreshItem(position);

        animatedCount ++;
        if(animatedCount == size){
            animatedCount = 0;
            final RotationAnimAdapter rotation = getFlipAnimator();
            rotation.setRotationRange(90, 180);
            rotation.animateItems(list, 400, 1, new AnimatedAdapter.AnimationListener() {
                @Override
                public void onAnimationFinished(View view, int position) {
                    //could be canceled by others
                    if(!isRunning(tag)){
                        com.quabevik.core.util.Logger.warn("ReversalAction", "onAnimateEnd", "tag action is canceled. tag = " + tag);
                        return;
                    }
                    animatedCount ++;
                    if(animatedCount == size){
                        animatedCount = 0;
                        rotation.setRotationRange(0, 90);
                        dispatchResult(1, tag);
                    }
                }
            });
        }
    }
    @Override
    protected void startLogic(int i, LogicParam param) {
        // Clearing the counter here matters after a run was cancelled partway, because cancelled
        // callbacks return before counting and can leave a partial count behind.
        animatedCount = 0;
        super.startLogic(i, param);
    }
}
