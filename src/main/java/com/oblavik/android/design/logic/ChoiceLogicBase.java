package com.oblavik.android.design.logic;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * One kind of feedback logic of a choice screen, run per tag (e.g. 1 = right, 2 = wrong). Each
 * start stores the param under its tag, counts the starts of that tag and calls performLogic; the
 * run ends with dispatchResult (told to the LogicManager that started it), notifyFinished or a
 * cancel. A non-concurrent action cancels its other running tags when a tag starts.
 */
public abstract class ChoiceLogicBase {

    private final boolean concurrent;
    private final SparseArray<LogicParam> params = new SparseArray<>();
    private final SparseIntArray counts = new SparseIntArray();
    private final ArrayList<Integer> running = new ArrayList<>();
    /** The tag the run goes on under after its result; 0 for none. */
    private int nextTag;
    LogicManager manager;

    public ChoiceLogicBase(boolean concurrent) {
        this.concurrent = concurrent;
    }

    protected void startLogic(int tag, LogicParam param) {
        if (!concurrent) {
            for (Integer t : new ArrayList<>(running)) {
                if (t != tag) {
                    cancelLogic(t);
                }
            }
        }
        params.put(tag, param);
        if (!running.contains(tag)) {
            running.add(tag);
        }
        int count = counts.get(tag) + 1;
        counts.put(tag, count);
        performLogic(tag, count, param);
    }

    /**
     * Runs the logic of one tag.
     *
     * @param tag   the tag started
     * @param count how many times this tag has started (1 for the first time)
     * @param param the param of this start
     */
    protected abstract void performLogic(int tag, int count, LogicParam param);

    /**
     * Called when a running tag is cancelled; its param is still stored.
     */
    protected void onCancel(int tag, boolean concurrent) {
    }

    public LogicParam getLogicParam(int tag) {
        return params.get(tag);
    }

    public boolean isRunning(int tag) {
        return running.contains(tag);
    }

    /**
     * After the current run's result, the action stays running under this tag (with the same
     * param) until notifyFinished or a cancel.
     */
    protected void setNextTag(int tag) {
        nextTag = tag;
    }

    /**
     * Sets how many times the tag counts as started, so the next start gets value + 1.
     */
    public void bindResource(int tag, int value) {
        counts.put(tag, value);
    }

    /**
     * Ends the tag's run without a result and starts its count again.
     */
    public void notifyFinished(int tag) {
        end(tag);
        counts.delete(tag);
    }

    /**
     * Ends the run of the tag with a result and tells the LogicManager waiting for it.
     */
    protected void dispatchResult(int result, int tag) {
        LogicParam param = params.get(tag);
        end(tag);
        if (nextTag != 0) {
            params.put(nextTag, param);
            if (!running.contains(nextTag)) {
                running.add(nextTag);
            }
            nextTag = 0;
        }
        if (manager != null) {
            manager.onLogicResult(this, tag, result);
        }
    }

    /**
     * Cancels the tag's run if it is running.
     */
    void cancelLogic(int tag) {
        if (running.contains(tag)) {
            onCancel(tag, concurrent);
            end(tag);
        }
    }

    /** Cancels every running tag. */
    void cancelAll() {
        for (Integer t : new ArrayList<>(running)) {
            cancelLogic(t);
        }
        nextTag = 0;
    }

    private void end(int tag) {
        running.remove(Integer.valueOf(tag));
        params.remove(tag);
    }
}
