/*
 * Answer carrying one report string, put into one of two fields by the model's type; the other
 * field stays an empty string.
 */
package com.oblavik.android.api.model.evaluate.answer;

import com.oblavik.android.api.model.evaluate.BaseModel;

public class RepeatAnswer extends BaseAnswer {

    String para_repo = "";
    String sentence_repo = "";

    public RepeatAnswer(BaseModel baseModel, int costTime, String repo) {
        // baseModel must not be null here, since its type is read directly.
        super(baseModel, costTime);

        // type 1004 reports into para_repo, every other type into sentence_repo
        if (baseModel.getType() == 1004) {
            para_repo = repo;
        } else {
            sentence_repo = repo;
        }
    }
}
