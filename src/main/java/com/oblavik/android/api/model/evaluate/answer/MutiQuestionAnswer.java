/*
 * Answer that nests other answers: the constructor fills the inherited fields from the model and
 * stores the given sub-answer list reference.
 */
package com.oblavik.android.api.model.evaluate.answer;

import com.oblavik.android.api.model.evaluate.BaseModel;

import java.util.ArrayList;

public class MutiQuestionAnswer extends BaseAnswer {
    private ArrayList<BaseAnswer> sub_answers;

    public MutiQuestionAnswer(BaseModel baseModel, int costTime, ArrayList<BaseAnswer> subAnswers) {
        super(baseModel, costTime);
        sub_answers = subAnswers;
    }
}
