/*
 * Sends one speech answer per item, with the base fields plus the audio URL. The latest call is
 * kept so cancel can abort it.
 */
package com.oblavik.android.activity.helper.answer;

import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;

public class SpeechAnswerHelper extends BaseAnswerHelper{

    private Call<Result<AnswerData>> pendingCall;

    public SpeechAnswerHelper(String answerId, String questionId, int type) {
        super(answerId, questionId, type);
    }

    /**
     * There are no counters here, so restart only resets the base timer.
     */
    @Override
    protected void onRestart() {
    }

    public void submit(String itemId, String audioUrl, TokenCheckCallback<AnswerData> callback) {
        setQuestionItemId(itemId);
        // A new submit replaces pendingCall without cancelling the earlier one.
        pendingCall = getApi().postSpeechResult(buildFields(), audioUrl);
        pendingCall.enqueue(callback);
    }

    public void cancel() {
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }
}
