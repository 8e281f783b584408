/*
 * Tracks which sub-question of a listening question is current and hands it out. One
 * SubQuestionIndex per helper is shared with every ListeningHelper that launch creates, so an
 * index a ListeningHelper sets is the one convertModel later reads. reset puts it back to 0.
 */
package com.oblavik.android.activity.helper.evaluate;

import android.os.Bundle;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.model.evaluate.BaseModel;
import com.oblavik.android.api.model.evaluate.ListeningModel;
import com.oblavik.android.api.model.evaluate.SubChoiceModel;

import java.util.ArrayList;

/**
 * 听力中处理 子题目的辅助类
 */

public class ListeningSubQuestionHelper implements QuestionHandler {

    /** name of the launch action, used for logging */
    public static String stateName(int action) {
        // Maps a launch action code to a label for logging: 1 is next, 2 is current and 3 is
        // previous. Any other value gives null.
        String type = null;
        switch (action) {
            case 2:
                type = "TYPE_CURRENT";
                break;
            case 1:
                type = "TYPE_NEXT";
                break;
            case 3:
                type = "TYPE_PREVIOUS";
                break;
        }
        return type;
    }

    //子题的 index
    private final SubQuestionIndex indexState = new SubQuestionIndex();

    @Override
    public void reset(){
        // Sets the shared index to 0, so the next convertModel call without backOrForward picks
        // the first sub-question.
        indexState.resetIndex();
    }
    @Override
    public BaseModel convertModel(BaseModel model, boolean backOrForward){
        BaseModel result = null;
        if(model instanceof ListeningModel) {
            ArrayList<SubChoiceModel> list = ((ListeningModel) model).getSubQuestions();
            // With backOrForward set, the previous sub-question is taken. At index 3 it reads list
            // item 2; at index 0 it gives -1, which the lower-bound check catches.
            int index = backOrForward ? indexState.getIndex() - 1 : indexState.getIndex();
            if (index >= list.size()) {
                com.quabevik.core.util.Logger.warn("ListeningModule", "getSubModel", "index = " + index);
            } else if (index < 0) {
                com.quabevik.core.util.Logger.warn("ListeningModuleHandler", "getSubModel", "invalid index = " + index);
            } else {
                result = list.get(index);
            }
        }
        // Null when the model is not a ListeningModel or the index is out of range; both range
        // cases only log a warning.
        return result;
    }

    @Override
    public boolean launch(BaseModel model, BaseActivity activity, Bundle savedInstState, int action) {
        // The cast throws ClassCastException for any model that is not a ListeningModel. The new
        // ListeningHelper gets this helper's index tracker, so its index changes last across
        // launches until reset.
        return new ListeningHelper((ListeningModel) model , indexState)
                .launchSubQuestion(activity, savedInstState, action);
    }

    /**
     * the index state tracker.
     */
    private static class SubQuestionIndex implements ListeningHelper.IndexTracker{

        /**
         * Starts at 0 and is not bounded here; convertModel does the range checks.
         */
        private int index;

        @Override
        public void setIndex(int index) {
            this.index = index;
        }
        @Override
        public int getIndex() {
            return index;
        }
        @Override
        public void resetIndex() {
            index = 0;
        }
    }
}
