package com.oblavik.android.design;

/**
 * Hooks of an answered question: go on to the next question, show the question again after a
 * failure, release what the answer held.
 */
public interface LifecycleCallbacks {

    void onNextQuestion();

    void onRetryQuestion();

    void onRelease();
}
