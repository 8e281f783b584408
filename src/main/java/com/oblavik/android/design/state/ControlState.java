package com.oblavik.android.design.state;

import android.os.Bundle;

import com.quabevik.core.util.ViewFinder;

/**
 * A share state: it runs beside the controller's current State, which it is bound to while
 * entered, and reaches the views, the shared data and the controller through it.
 */
public abstract class ControlState {

    private State state;
    private Bundle extras;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * The extras it was entered with; may be null.
     */
    public Bundle getExtras() {
        return extras;
    }

    public abstract void onEnter();

    public void onExit() {
    }

    public void onSaveState(Bundle outState) {
    }

    public void onRestoreState(Bundle savedState) {
    }

    public ViewFinder getViewHelper() {
        return getState().getViewHelper();
    }

    public void postDelayed(long delay, Runnable runnable) {
        getState().postDelayed(delay, runnable);
    }

    /**
     * The data shared among the controller's states (never null).
     */
    public Bundle getShareData() {
        return getState().getController().getShareData();
    }

    public void switchShareState(int stateId) {
        getState().getController().switchShareState(stateId);
    }

    public void switchShareState(int stateId, Bundle data) {
        getState().getController().enterShareState(stateId, data);
    }
}
