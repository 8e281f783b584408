/*
 * Holds the request fields for one answer submission, with type and cost_time written as decimal
 * strings. buildFields supplies cost_time in milliseconds.
 */
package com.oblavik.android.activity.helper.answer;

import java.util.HashMap;

public class AnswerFields extends HashMap<String, String> {
    AnswerFields(String answerId, String questionId, int type, String questionItemId, int costTime) {
        put("answer_id", answerId);
        put("question_id", questionId);
        put("question_item_id", questionItemId);
        put("type", String.valueOf(type));
        put("cost_time", String.valueOf(costTime));
    }
}
