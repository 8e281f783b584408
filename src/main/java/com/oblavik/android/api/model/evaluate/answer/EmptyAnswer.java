/*
 * Answer with no model and zero cost, so inherited fields keep defaults.
 */
package com.oblavik.android.api.model.evaluate.answer;

public class EmptyAnswer extends BaseAnswer {

    public EmptyAnswer() {
        super(null, 0);
    }

}
