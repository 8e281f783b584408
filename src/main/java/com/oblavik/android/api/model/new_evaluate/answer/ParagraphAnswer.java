package com.oblavik.android.api.model.new_evaluate.answer;

import com.oblavik.android.api.model.new_evaluate.EvaluateModel;

/**
 * Answer to a paragraph repeat (1004): the engine's result JSON goes in para_repo.
 */
public class ParagraphAnswer extends EvaluateAnswer {

    public ParagraphAnswer(EvaluateModel model, String repo) {
        super(model);
        para_repo = repo;
    }
}
