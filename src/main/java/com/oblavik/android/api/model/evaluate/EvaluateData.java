/*
 * Groups an evaluation: id, warmup and main question lists, an extra string and a remaining-time
 * number, all fixed by the constructor and read through getters.
 */
package com.oblavik.android.api.model.evaluate;

import java.util.ArrayList;

/**
 * 上课Evaluate的数据
 *
 */
public class EvaluateData {

    private String   id;

    private ArrayList<BaseModel> warmup;

    private ArrayList<BaseModel>    questions;

    private String   extra;

    private int left_time;

    /**
     * Stores the given lists directly, so later changes by the caller show through the getters.
     */
    public EvaluateData(String id, ArrayList<BaseModel> warmup, ArrayList<BaseModel> questions, String extra, int left_time) {
        this.id = id;
        this.warmup = warmup;
        this.questions = questions;
        this.extra = extra;
        this.left_time = left_time;
    }

    public String getId() {
        return id;
    }

    public ArrayList<BaseModel> getWarmup() {
        return warmup;
    }

    public ArrayList<BaseModel> getQuestions() {
        return questions;
    }

    public String getExtra() {
        return extra;
    }

    public int getLeftTime() {
        return left_time;
    }
}
