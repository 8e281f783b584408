package com.oblavik.android.view.callback;

/**
 * Be called for the action of other view.
 */
public interface ActionCallback {

    /**
     * Carries no data; used where only the click itself matters.
     */
    void onAction();

}
