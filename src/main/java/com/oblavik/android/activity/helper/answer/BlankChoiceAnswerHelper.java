/*
 * Submits the filled blank texts and whether they were right, counting attempts since the last
 * restart. The request is registered with the activity's manager as a CallComponent. Its outcome
 * reaches the AnswerCallback through MinDurationCallback.
 */
package com.oblavik.android.activity.helper.answer;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.MinDurationCallback;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.answer.BlankChoiceResult;
import com.oblavik.android.design.disposable.CallComponent;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class BlankChoiceAnswerHelper extends BaseAnswerHelper {
    private int count;

    public BlankChoiceAnswerHelper(String answerId, String questionId, int type) {
        super(answerId, questionId, type);
    }

    @Override
    protected void onRestart() {
        count = 0;
    }

    public void submit(ArrayList<String> blankAnswers, boolean correct, BaseActivity activity, int minDuration, final AnswerCallback callback) {
        // The count rises before sending, so the first submit after a restart sends 1.
        count++;
        Call<Result<EmptyData>> call = getApi().postBlankChoiceResult(
                buildFields(),
                new BlankChoiceResult(blankAnswers, correct).toString(),
                count);
        // With a null activity the call is not registered but is still sent.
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
                // Only a failed correct submission gives its number back, so a correct retry
                // resends the same count. A failed wrong one keeps its count.
                if (correct)
                    count--;
                // A missing response or body yields a fixed network-error message. Otherwise the
                // server's Result message is passed on.
                if (response == null || response.body() == null) {
                    callback.onError("网络异常，请检查网络后重试！");
                } else {
                    callback.onError(((Result) response.body()).getMessage());
                }
            }
        });
    }
}
