/*
 * Bundle for one submission holding a bag id, a total cost time, an extra string and the answer
 * list, all set once by the constructor.
 */
package com.oblavik.android.api.model.evaluate.answer;

import java.util.ArrayList;

public class PostAnswerData {

    private String bag_id;
    private int cost_time;
    private String extra;
    private ArrayList<BaseAnswer> answers;

    public PostAnswerData(String bagId, int costTime, ArrayList<BaseAnswer> answerList, String extraString) {
        bag_id = bagId;
        cost_time = costTime;
        answers = answerList;
        extra = extraString;
    }

}
