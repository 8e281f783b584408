package com.oblavik.android.api.model.new_evaluate.answer;

import com.oblavik.android.api.model.new_evaluate.EvaluateModel;

/**
 * Answer to a choice question: whether the picked option is right, and its label.
 */
public class ChoiceAnswer extends EvaluateAnswer {

    public ChoiceAnswer(EvaluateModel model, boolean isAnswer, String label) {
        super(model);
        choice_result = isAnswer;
        option = label;
    }
}
