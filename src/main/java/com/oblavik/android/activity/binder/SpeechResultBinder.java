/*
 * Shows a question's content in a SpeechResultTextView, adding its score result only when scoring
 * is enabled and a result exists.
 */
package com.oblavik.android.activity.binder;

import com.oblavik.android.api.model.QuestionItemBase;
import com.oblavik.android.view.SpeechResultTextView;
import com.quabevik.core.util.a.a.TypedViewBinder;
import com.quabevik.core.util.ViewFinder;

/**
 * speech result binder
 */
public class SpeechResultBinder implements TypedViewBinder<SpeechResultTextView> {

    private final QuestionItemBase question;
    private final boolean showScore;

    public SpeechResultBinder(QuestionItemBase question) {
        this(question, true);
    }

    public SpeechResultBinder(QuestionItemBase question, boolean showScore) {
        this.question = question;
        this.showScore = showScore;
    }

    @Override
    public void bind(SpeechResultTextView view, ViewFinder helper) {
        // Both conditions must hold. With showScore false or a null score result only the plain
        // content is passed, so even the one-argument constructor shows plain content when no
        // score exists.
        if(showScore && question.getScoreResult() != null){
            view.setResult(question.getContent(), question.getScoreResult());
        }else{
            view.setResult(question.getContent());
        }
    }
}
