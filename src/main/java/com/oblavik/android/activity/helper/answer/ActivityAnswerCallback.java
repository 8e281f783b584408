package com.oblavik.android.activity.helper.answer;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.design.LifecycleCallbacks;
import com.quabevik.android.util2.a;
import com.quabevik.android.util2.k;

/**
 * Turns answer results into question calls: completion calls onNextQuestion, and an error calls
 * onRetryQuestion and then onRelease.
 */
public class ActivityAnswerCallback extends k<BaseActivity> implements AnswerCallback {

    private final a<LifecycleCallbacks> listenerRef;

    public ActivityAnswerCallback(BaseActivity activity, LifecycleCallbacks listener) {
        super(activity);
        listenerRef = new a<>(listener);
    }

    @Override
    public void onComplete() {
        LifecycleCallbacks listener = listenerRef.a();
        if (listener != null) {
            listener.onNextQuestion();
        }
    }

    @Override
    public void onError(String error) {
        // The message and onRetryQuestion happen only while the activity exists and is not destroyed.
        final BaseActivity activity = c();
        if (activity != null && !activity.isDestroyed()) {
            activity.getMessageHelper().show(error);
            if (listenerRef.b()) {
                listenerRef.a().onRetryQuestion();
            }
        }
        // onRelease runs even when the activity is gone.
        if (listenerRef.b()) {
            listenerRef.a().onRelease();
        }
    }
}
