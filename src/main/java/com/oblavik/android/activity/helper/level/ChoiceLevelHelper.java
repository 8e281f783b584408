/*
 * Multiple-choice question state shared by level types 3, 6 and 7. The type is kept as the subject
 * id, which picks one of three answering activities and is sent with the package id when questions
 * are fetched, so one class serves several screens.
 */
package com.oblavik.android.activity.helper.level;

import android.app.Activity;

import com.oblavik.android.activity.SubjectImgChoiceAc;
import com.oblavik.android.activity.SubjectNew1ChoiceImgAc;
import com.oblavik.android.activity.SubjectNew2ChoiceAc;
import com.oblavik.android.api.interfaces.ApiQuestion;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemChoice;
import com.oblavik.android.api.model.Result;
import com.oblavik.lib.network.RetrofitHelper;

import java.util.ArrayList;

import retrofit2.Call;

class ChoiceLevelHelper extends QuestionState<QuestionItemChoice> {

    public ChoiceLevelHelper(String packageId, int cacheKey, int subjectId) {
        super(packageId, cacheKey, subjectId);
    }

    @Override
    protected int getSubjectType() {
        return overrideSubjectId;
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        // LevelManager.createHelper builds this helper only for 3, 6 and 7, so each of those ids
        // reaches one of the cases below.
        switch (overrideSubjectId) {

            case 3:
                return SubjectNew2ChoiceAc.class;

            case 6:
                return SubjectNew1ChoiceImgAc.class;

            case 7:
                return SubjectImgChoiceAc.class;
        }
        // Any other id yields no activity class.
        return null;
    }

    @Override
    protected Call<Result<ArrayList<QuestionData<QuestionItemChoice>>>> createQuestionCall(
            Class<ApiQuestion> mClass, String packageId) {
        return RetrofitHelper.create(mClass).getChoiceResult(packageId, overrideSubjectId);
    }
}
