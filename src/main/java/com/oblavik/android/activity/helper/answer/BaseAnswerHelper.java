/*
 * Shared state for answer submitters: ids, a type, an optional question item id and a timer.
 * buildFields measures from construction or the last restart, and restart resets that timer before
 * the subclass resets its own counters.
 */
package com.oblavik.android.activity.helper.answer;

import android.os.SystemClock;

import com.oblavik.android.api.interfaces.ApiAnswer;
import com.oblavik.lib.network.RetrofitHelper;

public abstract class BaseAnswerHelper {
    private ApiAnswer api;
    private String questionId;
    private String answerId;
    private int type;
    private String questionItemId;

    private long startTime;

    public BaseAnswerHelper(String answerId, String questionId, int type) {
        this.answerId = answerId;
        this.questionId = questionId;
        this.type = type;
        this.questionItemId = "";
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Creates the API client on first use and reuses it afterwards.
     */
    ApiAnswer getApi() {
        if (api == null) {
            api = RetrofitHelper.create(ApiAnswer.class);
        }
        return api;
    }

    public void setQuestionItemId(String questionItemId) {
        this.questionItemId = questionItemId;
    }

    AnswerFields buildFields() {
        // Sends elapsed milliseconds cast to int: a timer started at 10,000 and built at 14,500
        // gives cost_time 4500.
        return new AnswerFields(answerId, questionId, type, questionItemId,
                (int) (SystemClock.elapsedRealtime() - startTime));
    }

    protected abstract void onRestart();

    public final void restart() {
        startTime = SystemClock.elapsedRealtime();
        onRestart();
    }
}
