package com.oblavik.android.activity.helper.answer;

/**
 * Gets the result of one answer submission: completion, or an error message to show.
 */
public interface AnswerCallback {

    void onComplete();

    /**
     * @param message error message
     */
    void onError(String message);
}
