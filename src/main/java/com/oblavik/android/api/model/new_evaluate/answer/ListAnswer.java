package com.oblavik.android.api.model.new_evaluate.answer;

import com.oblavik.android.api.model.new_evaluate.EvaluateModel;

import java.util.ArrayList;

/**
 * Answer to a question with sub-questions: one answer per sub-question, in order.
 */
public class ListAnswer extends EvaluateAnswer {

    public ListAnswer(EvaluateModel model, ArrayList<EvaluateAnswer> subAnswers) {
        super(model);
        sub_answers = subAnswers;
    }
}
