/*
 * Choice answer that adds a boolean result and an option string to the inherited fields, both set
 * once in the constructor.
 */
package com.oblavik.android.api.model.evaluate.answer;

import com.oblavik.android.api.model.evaluate.BaseModel;

public class ChoiceAnswer extends BaseAnswer {

    private boolean choice_result = false;
    private String option;

    public ChoiceAnswer(BaseModel baseModel, int costTime, boolean choiceResult, String opt) {
        super(baseModel, costTime);
        choice_result = choiceResult;
        option = opt;
    }

}
