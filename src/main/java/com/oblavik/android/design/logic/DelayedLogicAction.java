package com.oblavik.android.design.logic;

import com.quabevik.core.util.d;

/**
 * A ChoiceLogicBase whose performLogic runs a fixed delay after the start, on the main thread (at
 * once for a delay of 0). A run cancelled before the delay ends is not performed.
 */
public abstract class DelayedLogicAction extends ChoiceLogicBase {

    private final long delayMillis;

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
        d.a(delayMillis, new Runnable() {
            @Override
            public void run() {
                DelayedLogicAction.super.startLogic(tag, param);
            }
        });
    }
}
