package com.oblavik.android.api.model.new_evaluate.answer;

import com.oblavik.android.api.model.new_evaluate.EvaluateModel;

/**
 * Answer to a word repeat (1005): the engine's result JSON goes in sentence_repo.
 */
public class WordAnswer extends EvaluateAnswer {

    public WordAnswer(EvaluateModel model, String repo) {
        super(model);
        sentence_repo = repo;
    }
}
