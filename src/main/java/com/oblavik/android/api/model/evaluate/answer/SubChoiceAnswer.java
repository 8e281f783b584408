/*
 * Choice answer with an extra report string that stays null until setChoiceRepo is called.
 */
package com.oblavik.android.api.model.evaluate.answer;

import com.oblavik.android.api.model.evaluate.BaseModel;

public class SubChoiceAnswer extends ChoiceAnswer {


    public SubChoiceAnswer(BaseModel baseModel, int costTime, boolean choiceResult, String opt) {
        super(baseModel, costTime, choiceResult, opt);
    }

    private String choice_repo;


    public void setChoiceRepo(String choiceRepo) {
        choice_repo = choiceRepo;
    }
}
