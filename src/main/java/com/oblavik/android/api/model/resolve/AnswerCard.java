/*
 * Gson model of one answer card: a question name, a type read from question_type, and the list of
 * card items.
 */
package com.oblavik.android.api.model.resolve;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerCard {

    private String question_name;

    @SerializedName(value = "question_type")
    private int type;

    private List<AnswerCardItem> answers;

    public String getQuestionName() {
        return question_name;
    }

    public List<AnswerCardItem> getAnswers() {
        return answers;
    }

    public int getType() {
        return type;
    }
}
