package com.oblavik.android.activity.helper.answer;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.design.LifecycleCallbacks;
import com.quabevik.android.util2.WeakRef;
import com.quabevik.android.util2.WeakHolder;

/**
 * Turns answer results into question calls: completion calls onNextQuestion, and an error calls
 * onRetryQuestion and then onRelease.
 */
public class ActivityAnswerCallback extends WeakHolder<BaseActivity> implements AnswerCallback {

    private final WeakRef<LifecycleCallbacks> listenerRef;

    public ActivityAnswerCallback(BaseActivity activity, LifecycleCallbacks listener) {
        super(activity);
        listenerRef = new WeakRef<>(listener);
    }

    @Override
    public void onComplete() {
        LifecycleCallbacks listener = listenerRef.get();
        if (listener != null) {
            listener.onNextQuestion();
        }
    }

    @Override
    public void onError(String error) {
        // The message and onRetryQuestion happen only while the activity exists and is not destroyed.
        final BaseActivity activity = get();
        if (activity != null && !activity.isDestroyed()) {
            activity.getMessageHelper().show(error);
            if (listenerRef.isAlive()) {
                listenerRef.get().onRetryQuestion();
            }
        }
        // onRelease runs even when the activity is gone.
        if (listenerRef.isAlive()) {
            listenerRef.get().onRelease();
        }
    }
}
