/*
 * Read-only record of one past evaluation. No code in the class sets its fields, so their values
 * come only from deserialization; a missing key leaves null or 0.
 */
package com.oblavik.android.api.model.evaluate;

import com.oblavik.android.api.model.BaseData;

/**
 * One past evaluation: its report id, score, time and summary.
 */
public class EnEvaluateRecordData extends BaseData {

    private String id;
    private int score;
    private String time;
    private String content;

    public String getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
