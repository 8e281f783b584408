/*
 * Launches the sub-questions of one ListeningModel in turn, keeping the position in an
 * IndexTracker supplied by the caller. The tracker holds one past the last launched sub-question,
 * and the launch type picks the next one, the last one again, or the one before it. When no target
 * is left, the tracker and the model's snapshot data are reset and false is returned so the caller
 * moves on.
 */
package com.oblavik.android.activity.helper.evaluate;

import android.os.Bundle;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.simpleevaluate.AudioAnswerActivity;
import com.oblavik.android.activity.simpleevaluate.AudioSingleSelectActivity;
import com.oblavik.android.api.model.evaluate.ListeningModel;
import com.oblavik.android.api.model.evaluate.SubChoiceModel;

import java.util.ArrayList;

/**
 * launch ListeningModel with sub_question.
 */
public class ListeningHelper {

    private final ListeningModel listeningModel;
    private final IndexTracker callback;

    public ListeningHelper(ListeningModel listeningModel, IndexTracker callback) {
        this.listeningModel = listeningModel;
        this.callback = callback;
    }

    /**
     * With three sub-questions and the tracker at 2: type 1 launches sub-question 2 and sets the
     * tracker to 3, type 2 relaunches sub-question 1 and leaves it at 2, type 3 launches
     * sub-question 0 and sets it to 1. Any other type throws.
     */
    public boolean launchSubQuestion(BaseActivity ac, Bundle bundle, int type) {
        if (hasNoSubQuestions()) {
            return false;
        }
        ArrayList<SubChoiceModel> questions = listeningModel.getSubQuestions();
        int index = callback.getIndex();
        // An index past the end resets the tracker and the model's snapshot, and returns
        // false so the caller moves on.
        if (index > questions.size()) {
            com.quabevik.core.util.Logger.warn("ListeningModelHelper", "launchActivity", "wrong index = " + index);
            callback.resetIndex();
            listeningModel.clearShareSnapData();
            return false;
        }
        switch (type) {
            case 1:
                //next
                if (index == questions.size()) {
                    callback.resetIndex();
                    listeningModel.clearShareSnapData();
                    return false;
                }
                break;

            case 2:
                //the last launched one
                if (index <= 0) {
                    callback.resetIndex();
                    listeningModel.clearShareSnapData();
                    return false;
                }
                index = index - 1;
                break;

            case 3:
                //the one before the last launched.
                //if index = 2, targetIndex=0; if index = 3, targetIndex=1
                if (index <= 1) {
                    callback.resetIndex();
                    listeningModel.clearShareSnapData();
                    return false;
                }
                index = index - 2;
                break;

            default:
                throw new UnsupportedOperationException("unsupport type = " + type);
        }
        com.quabevik.core.util.Logger.info("ListeningModelHelper", "startActivity", "targetIndex = " + index + " ,size = " + questions.size()
                + " , type = " + ListeningSubQuestionHelper.stateName(type));

        SubChoiceModel subChoiceModel = questions.get(index);

        Class cls = null;
        switch (subChoiceModel.getType()) {
            case 1:
                cls = AudioSingleSelectActivity.class;
                break;

            case 2:
                cls = AudioAnswerActivity.class;
                break;

            default:
                com.quabevik.core.util.Logger.warn("ListeningModelSyn", "launchNext", "unsupport type = " + subChoiceModel.getType());
                break;
        }
        // A sub-question of an unknown type returns false without touching the tracker.
        if (cls == null) {
            return false;
        }
        // Stored before starting the activity, so the tracker points just past the sub-question
        // now shown.
        callback.setIndex(index + 1);
        ac.getNavigator().start(cls, bundle);
        ac.overridePendingTransition(R.anim.subject_right_in_translate, R.anim.subject_left_out_translate);
        return true;
    }

    private boolean hasNoSubQuestions() {
        if (com.quabevik.java.a.a.Empty.isEmpty(listeningModel.getSubQuestions())) {
            com.quabevik.core.util.Logger.error("ListeningModelSyn", "question is empty, mModel = " + listeningModel);
            return true;
        }
        return false;
    }

    /**
     * Holds the sub-question position between launch calls.
     */
    public interface IndexTracker {
        int getIndex();

        void setIndex(int index);

        void resetIndex();
    }
}
