/*
 * Submits a single-choice answer, counting attempts since the last restart. Only correct answers
 * are sent. The request is registered with the activity's manager, and its result reaches the
 * AnswerCallback after MinDurationCallback.
 */
package com.oblavik.android.activity.helper.answer;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.MinDurationCallback;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.design.disposable.CallComponent;

import retrofit2.Call;
import retrofit2.Response;

public class SingleChoiceAnswerHelper extends BaseAnswerHelper {
    private int count;

    public SingleChoiceAnswerHelper(String answerId, String questionId, int type) {
        super(answerId, questionId, type);
    }

    @Override
    protected void onRestart() {
        count = 0;
    }

    public void submit(boolean isCorrected, BaseActivity activity, int minDuration, final AnswerCallback callback) {
        // Wrong answers still raise count without sending, so a later correct answer reports all
        // attempts: two wrong then one right sends 3.
        count++;
        if (isCorrected) {
            Call<Result<EmptyData>> call = getApi().postChoiceResult(buildFields(), count);
            if (activity != null)
                activity.getManager().registerComponent(new CallComponent(call));

            call.enqueue(new MinDurationCallback(activity, minDuration) {
                @Override
                public void onData(Object data) {
                    handleSuccess((EmptyData) data);
                }

                public void handleSuccess(EmptyData data) {
                    callback.onComplete();
                }

                @Override
                public void onError(Response response) {
                    // A failed send gives back its number, so retrying the same correct answer
                    // sends that count again.
                    count--;
                    // A missing response or body gives a fixed network-error message. Otherwise
                    // the server's message is passed on.
                    if (response == null || response.body() == null) {
                        callback.onError("网络异常，请检查网络后重试！");
                    } else {
                        callback.onError(((Result) response.body()).getMessage());
                    }
                }
            });
        }
    }

}
