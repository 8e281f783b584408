/*
 * Question state for the speech subject: uses the base item type, fetches questions with
 * getSpeechResult, opens Subject1SpeechAc and supplies subject type 1.
 */
package com.oblavik.android.activity.helper.level;

import android.app.Activity;

import com.oblavik.android.activity.Subject1SpeechAc;
import com.oblavik.android.api.interfaces.ApiQuestion;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemBase;
import com.oblavik.android.api.model.Result;
import com.oblavik.lib.network.RetrofitHelper;

import java.util.ArrayList;

import retrofit2.Call;

class SpeechQuestionState extends QuestionState<QuestionItemBase> {
    public SpeechQuestionState(String userId, int unitId) {
        super(userId, unitId);
    }

    @Override protected Call<Result<ArrayList<QuestionData<QuestionItemBase>>>> createQuestionCall(Class<ApiQuestion> clazz, String userId) {
        // userId is the value QuestionState passes from its own field.
        return RetrofitHelper.create(clazz).getSpeechResult(userId);
    }

    @Override protected Class<? extends Activity> getActivityClass() {
        return Subject1SpeechAc.class;
    }

    @Override protected int getSubjectType() {
        // The two-argument constructor sets no override, so getSubjectId yields this value unless
        // overrideSubjectId is changed later.
        return 1;
    }

}
