/*
 * Builds the answer payload for one question from a chosen option, copying the option's id, label
 * and correctness into fields that Gson writes under snake_case keys.
 */
package com.oblavik.android.api.model.live_course.socket.event;

import com.oblavik.android.api.model.live_course.info.PPTData;
import com.google.gson.annotations.SerializedName;

public class AnswerData {
    public AnswerData(String pptItemId, String questionId, PPTData.Page.Content.Option option) {
        this.pptItemId = pptItemId;
        this.questionId = questionId;
        this.isCorrect = (option.isAnswer()) ? 1 : 0;
        this.answerLabel = option.getLabel();
        this.optionId = option.getId();
    }

    @SerializedName(value = "ppt_item_id")
    private String pptItemId = null;

    @SerializedName(value = "question_id")
    private String questionId = null;

    /**
     * Set to 1 when the option given to the constructor reports isAnswer() true and 0 otherwise,
     * so a wrong pick serializes as "is_correct": 0.
     */
    @SerializedName(value = "is_correct")
    private int isCorrect = 0;

    @SerializedName(value = "answer_label")
    private String answerLabel = null;

    @SerializedName(value = "option_id")
    private String optionId = null;
}
