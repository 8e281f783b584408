/*
 * Turns an engine result into a server-scored answer. onAudioSaved submits a non-empty result for
 * questionId through the SpeechAnswerHelper. It then calls onAnswer with the returned data, or
 * onResult with an SkEgnError for an empty result, an empty response or a failed request. The
 * helper is restarted after each server reply. onNoVoice marks the listener cancelled and cancels
 * the helper, after which later results are dropped.
 */
package com.oblavik.android.evaluation;

import android.text.TextUtils;

import com.tordaro.lib.msc.callback.EmptyIseCallback;
import com.tordaro.lib.msc.helper.SkEgnError;
import com.oblavik.android.activity.helper.answer.SpeechAnswerHelper;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.api.model.Result;

import retrofit2.Response;

public abstract class BaseAnswerListener extends EmptyIseCallback {

    private SpeechAnswerHelper answerHelper;
    private String questionId;
    /**
     * Volatile, so the flag written by onNoVoice is seen by onAudioSaved on any thread.
     */
    private volatile boolean cancelled = false;

    public BaseAnswerListener(SpeechAnswerHelper answerHelper, String questionId) {
        this.answerHelper = answerHelper;
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return questionId;
    }

    /**
     * The engine delivers its result JSON through onAudioSaved; the wav path comes through
     * onSaveAudioError.
     */
    @Override
    public final void onAudioSaved(String result) {
        // Once cancelled, results are ignored for good, since nothing here resets the flag.
        if (cancelled) {
            return;
        }
        if (!TextUtils.isEmpty(result)) {
            answerHelper.submit(questionId, result,
                    new TokenCheckCallback<AnswerData>() {
                        @Override
                        public void onSuccess(AnswerData data) {
                            // A successful reply with null data is reported as a server error.
                            if (data != null) {
                                onAnswer(data);
                            } else {
                                com.quabevik.core.util.Logger.warn("AnswerIseListener", "onResponse", "ON_ERROR");
                                BaseAnswerListener.this.onResult(new SkEgnError("服务器错误，请稍后再试"));
                            }
                            // The restart comes after onAnswer or onResult, so subclasses see the
                            // outcome before the helper restarts.
                            answerHelper.restart();
                        }

                        @Override
                        public void onResult(Response<Result<AnswerData>> response) {
                            // The qualifier is required: inside the anonymous class, the name
                            // onResult would resolve only to its own onResult(Response).
                            BaseAnswerListener.this.onResult(new SkEgnError("请求失败，请检查网络后重试"));
                            answerHelper.restart();
                        }
                    });
        } else {
            // An empty or null result is reported as an error, and the helper is not restarted in
            // this branch.
            onResult(new SkEgnError("数据异常，请稍后再试"));
        }
    }

    public abstract void onAnswer(AnswerData data);

    @Override
    public final void onNoVoice() {
        // The flag is set before the helper is cancelled, so a result arriving during the cancel
        // is already dropped.
        cancelled = true;
        answerHelper.cancel();
    }

}
