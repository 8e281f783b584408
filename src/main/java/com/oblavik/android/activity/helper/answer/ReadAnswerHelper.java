/*
 * Reports a reading attempt with its audio path, URL and reading index through postReadResult
 * rather than buildFields. It keeps its own copies of the ids and its own start time, set in
 * onRestart, apart from the base class fields.
 */
package com.oblavik.android.activity.helper.answer;

import android.os.SystemClock;

import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.model.AnswerData;

public class ReadAnswerHelper extends BaseAnswerHelper {

    private String audioPath;
    private String audioUrl;
    private int readingIndex;

    private int readCount;
    /**
     * Only onRestart sets startedAt, so restart should run before the first submit to give
     * costTime a real start.
     */
    private long startedAt;
    private String answerId;
    private String questionId2;

    public ReadAnswerHelper(String answerId, String questionId, int type) {
        super(answerId, questionId, type);
        this.answerId = answerId;
        this.questionId2 = questionId;
    }

    @Override
    protected void onRestart() {
        readCount = 0;
        startedAt = SystemClock.elapsedRealtime();
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setReadingIndex(int readingIndex) {
        this.readingIndex = readingIndex;
    }

    public void submit(boolean canSubmit) {
        // Every call counts, even when canSubmit is false. Two false calls followed by a true one
        // send readCount 3.
        readCount++;
        if (canSubmit) {
            long costTime = SystemClock.elapsedRealtime() - startedAt;
            com.quabevik.core.util.Logger.info("ChoiceAnswerHelper", "onAnswerResult", "mAnswerId = " + answerId);
            getApi().postReadResult(answerId, questionId2,
                    audioPath, audioUrl, readingIndex, costTime, readCount)
                    .enqueue(new TokenCheckCallback<AnswerData>() {
                @Override
                public void onSuccess(AnswerData data) {
                }
            });
        }
    }

}
