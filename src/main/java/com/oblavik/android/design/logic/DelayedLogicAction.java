package com.oblavik.android.design.logic;

import android.util.SparseArray;

import com.quabevik.core.util.d;

/**
 * A ChoiceLogicBase whose performLogic runs a fixed delay after the start, on the main thread (at
 * once for a delay of 0). A run cancelled before the delay ends is not performed.
 */
public abstract class DelayedLogicAction extends ChoiceLogicBase {

    private final long delayMillis;
    /** The starts still waiting for their delay, by tag. */
    private final SparseArray<Runnable> pending = new SparseArray<>();

    public DelayedLogicAction(boolean concurrent, long delayMillis) {
        super(concurrent);
        this.delayMillis = delayMillis;
    }

    @Override
    protected void startLogic(final int tag, final LogicParam param) {
        if (delayMillis <= 0) {
            super.startLogic(tag, param);
            return;
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                pending.remove(tag);
                DelayedLogicAction.super.startLogic(tag, param);
            }
        };
        pending.put(tag, start);
        d.a(delayMillis, start);
    }

    @Override
    void cancelLogic(int tag) {
        Runnable start = pending.get(tag);
        if (start != null) {
            pending.remove(tag);
            d.b(start);
        }
        super.cancelLogic(tag);
    }
}
