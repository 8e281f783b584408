/*
 * Bundles the collected EvaluateAnswer objects with a bag id, a total time and an extra string
 * into one object; the answer list is stored by reference, not copied.
 */
package com.oblavik.android.api.model.new_evaluate.answer;

import java.util.ArrayList;

public class PostAnswerData {

    private String bag_id;
    private long cost_time;
    private ArrayList<EvaluateAnswer> answers;
    private String extra;

    public PostAnswerData(String bagId, long costTime, ArrayList<EvaluateAnswer> answerArrayList, String extra) {
        this.bag_id = bagId;
        this.cost_time = costTime;
        this.answers = answerArrayList;
        this.extra = extra;
    }
}
