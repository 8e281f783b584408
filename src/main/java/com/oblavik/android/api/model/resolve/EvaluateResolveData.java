/*
 * Wraps the list of answer cards, exposed through getAnswerCards.
 */
package com.oblavik.android.api.model.resolve;

import java.util.List;

public class EvaluateResolveData {

    private List<AnswerCard> answer_cards;

    public List<AnswerCard> getAnswerCards() {
        return answer_cards;
    }
}
