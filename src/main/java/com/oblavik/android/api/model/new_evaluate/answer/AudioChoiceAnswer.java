package com.oblavik.android.api.model.new_evaluate.answer;

import com.oblavik.android.api.model.new_evaluate.EvaluateModel;

/**
 * Answer to a choice question answered by voice: the picked option plus the recogniser's raw
 * result JSON.
 */
public class AudioChoiceAnswer extends ChoiceAnswer {

    public AudioChoiceAnswer(EvaluateModel model, boolean isAnswer, String label, String repo) {
        super(model, isAnswer, label);
        choice_repo = repo;
    }
}
