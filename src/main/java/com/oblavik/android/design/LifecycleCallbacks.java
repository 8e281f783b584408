package com.oblavik.android.design;

/**
 * Start, stop and release hooks; implementations decide what each one does.
 */
public interface LifecycleCallbacks {

    void onStart();

    void onStop();

    void onRelease();
}
