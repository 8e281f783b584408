/*
 * Moves one list item through a two-step animation state: tag 1 marks the item 1 and calls
 * setNextTag(2), tag 2 marks it 2, and a cancel or dispatchSuccess sets it to -1. Each step finds
 * the item through the typed adapter, writes the lottie tag and refreshes that row, telling the
 * LottieCallback at each step. setAdapter must be called before any step. A RecyclerView adapter
 * set through setRecyclerAdapter takes over the row refreshes.
 */
package com.oblavik.android.activity.logic;

import android.support.v7.widget.RecyclerView;

import com.oblavik.android.design.logic.ChoiceLogicBase;
import com.oblavik.android.design.logic.LogicParam;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.java.a.a.Checks;

/**
 * lottie action for the {@link ILottieBean}
 */
public class LottieAction extends ChoiceLogicBase{

    private BaseRecyclerAdapter<? extends ILottieBean> adapter;
    private final LottieCallback callback;
    private RecyclerView.Adapter recyclerAdapter;

    public LottieAction(boolean concurrent) {
        this(concurrent, new NoOpCallback());
    }
    public LottieAction(boolean concurrent, LottieCallback callb) {
        super(concurrent);
        Checks.notNull(callb);
        this.callback = callb;
    }

    public void setRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.recyclerAdapter = adapter;
    }
    public void setAdapter(BaseRecyclerAdapter<? extends ILottieBean> adapter) {
        this.adapter = adapter;
    }

    /**
     * Resets the item's lottie tag to -1 without refreshing the row, then dispatches result 1. If
     * there is no LogicParam for the position, it only logs and stops.
     */
    public final void dispatchSuccess(int position){
        LogicParam param = getLogicParam(position);
        if(param == null){
            com.quabevik.core.util.Logger.warn("LottieAction", "dispatchSuccess", "LogicParam == null");
            return;
        }
        getLottieBean(param.getPosition()).setLottieTag(-1);
        dispatchResult(1, position);
    }

    @Override
    protected void performLogic(final int tag, int map, final LogicParam param) {
        // The callback runs before the bean changes, so during onStart or onEnd the item still
        // holds its previous lottie tag.
        switch (tag){

            case 1:
                setNextTag(2);
                callback.onStart(this, tag, map, param);
                updateLottieTag(param, 1);
                break;

            case 2:
                callback.onEnd(this, tag, map, param);
                updateLottieTag(param, 2);
                break;

            default:
                throw new UnsupportedOperationException("wrong tag");
        }
    }

    @Override
    protected void onCancel(int mapCode, boolean concurrent) {
        updateLottieTag(getLogicParam(mapCode), -1);
    }

    /**
     * Writes the tag into the bean and then redraws its row, so the view shows the new state when
     * it rebinds.
     */
    protected void updateLottieTag(LogicParam param, int lottieTag) {
        final int position = param.getPosition();
        getLottieBean(position).setLottieTag(lottieTag);
        notifyItemChangedAt(position);
    }

    public ILottieBean getLottieBean(int position) {
        Checks.notNull(adapter);
        return adapter.getDataManager().getItem(position);
    }

    /**
     * Uses the plain RecyclerView adapter when one was set. Otherwise it falls back to the typed
     * adapter, which must not be null.
     */
    protected void notifyItemChangedAt(int position) {
        if(recyclerAdapter == null){
            Checks.notNull(adapter);
            adapter.notifyItemChanged(position);
        }else{
            recyclerAdapter.notifyItemChanged(position);
        }
    }

    public static class NoOpCallback implements LottieCallback{
        @Override
        public void onStart(LottieAction action, int tag, int map, LogicParam param) {

        }

        @Override
        public void onEnd(LottieAction action, int tag, int map, LogicParam param) {

        }
    }

    public interface LottieCallback{

        void onStart(LottieAction action, int tag, int map, LogicParam param);

        void onEnd(LottieAction action, int tag, int map, LogicParam param);
    }
}
