package com.oblavik.android.evaluate.fragment;

/**
 * Told when a new recording starts on a question page, so the page (or its parent) can stop its
 * audio and close its tips.
 */
public interface EvaluateFragmentCallback {

    void onEvaluateReset();
}
