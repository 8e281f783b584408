/*
 * Question state for types 9, 10 and 11 as chosen by LevelManager.createHelper. The level type is
 * passed on as the subject id, which then picks the answering activity and is sent with the
 * package id when fetching questions.
 */
package com.oblavik.android.activity.helper.level;

import android.app.Activity;

import com.oblavik.android.activity.SubjectChoiceBlankAc;
import com.oblavik.android.activity.SubjectChoiceBlankWordAc;
import com.oblavik.android.api.interfaces.ApiQuestion;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemChoiceBlanks;
import com.oblavik.android.api.model.Result;
import com.oblavik.lib.network.RetrofitHelper;

import java.util.ArrayList;

import retrofit2.Call;

class ChoiceBlankLevelHelper extends QuestionState<QuestionItemChoiceBlanks> {
    public ChoiceBlankLevelHelper(String packageId, int cacheKey, int subjectid) {
        super(packageId, cacheKey, subjectid);
    }

    @Override
    protected Call<Result<ArrayList<QuestionData<QuestionItemChoiceBlanks>>>> createQuestionCall(
            Class<ApiQuestion> mClass, String packageId) {
        // Unlike ChoiceLevelHelper, the subject id here is read through getSubjectId() rather than
        // the field.
        return RetrofitHelper.create(mClass)
                .getChoiceBlanksResult(packageId, getSubjectId());
    }

    @Override
    protected int getSubjectType() {
        return overrideSubjectId;
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        // Type 9 opens the word variant; 10, 11 and any other id open SubjectChoiceBlankAc.
        return overrideSubjectId == 9
                ? SubjectChoiceBlankWordAc.class : SubjectChoiceBlankAc.class;
    }
}
