/*
 * Base for one screen state. It holds its activity weakly and its controller strongly, and carries
 * an extras bundle that the controller fills when switching to it and saves in onSaveState.
 * AbstractStateController.setState calls canEnter, onEnter and onExit, and onEnter must be
 * implemented.
 */
package com.oblavik.android.design.state;

import android.os.Bundle;

import com.oblavik.android.activity.BaseControllerActivity;
import com.quabevik.core.util.ViewFinder;

import java.lang.ref.WeakReference;

public abstract class State<S extends ControlState> {

    private final WeakReference<BaseControllerActivity> activityRef;
    private final DismissController<S> controller;

    private Bundle extras;

    public State(BaseControllerActivity activity,DismissController<S> controller) {
        this.activityRef = new WeakReference<>(activity);
        this.controller = controller;
    }

    public final ViewFinder getViewHelper(){
        // Returns null once the activity has been collected. getActivity and postDelayed handle
        // that case the same way.
        return activityRef.get() != null ? activityRef.get().getController().getViewHelper() : null;
    }

    public DismissController<S> getController() {
        return controller;
    }

    public BaseControllerActivity getActivity() {
        return activityRef.get() != null ? activityRef.get() : null ;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        // Created lazily, so callers never get null. setExtras(null) just defers creation to the
        // next call.
        if(extras != null) {
            return extras;
        }
        extras = new Bundle();
        return extras;
    }

    public void postDelayed(long delay, Runnable runnable) {
        BaseControllerActivity activity = getActivity();
        if (activity != null) {
            activity.runDelayed(delay,runnable);
        }
    }

    public void onExit() {

    }

    public abstract void onEnter();

    /**
     * tell whether the share state can enter or not.
     *
     * @param controlState the ControlState to enter
     * @return true to enter. false to not enter.
     */
    public boolean canEnter(S controlState) {
        return true;
    }
}
