/*
 * Question state for the repeat subject: fetches questions with getRepeatResult, opens
 * SubjectRepeatAc and supplies subject type 8.
 */
package com.oblavik.android.activity.helper.level;

import android.app.Activity;

import com.oblavik.android.activity.SubjectRepeatAc;
import com.oblavik.android.api.interfaces.ApiQuestion;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemRepeat;
import com.oblavik.android.api.model.Result;
import com.oblavik.lib.network.RetrofitHelper;

import java.util.ArrayList;

import retrofit2.Call;

class RepeatQuestionState extends QuestionState<QuestionItemRepeat> {
    public RepeatQuestionState(String userId, int unitId) {
        super(userId, unitId);
    }

    @Override protected Call<Result<ArrayList<QuestionData<QuestionItemRepeat>>>> createQuestionCall(Class<ApiQuestion> clazz, String userId) {
        // userId is the value QuestionState passes from its own field.
        return RetrofitHelper.create(clazz).getRepeatResult(userId);
    }

    @Override protected Class<? extends Activity> getActivityClass() {
        return SubjectRepeatAc.class;
    }

    @Override protected int getSubjectType() {
        // The two-argument constructor sets no override, so getSubjectId yields this value unless
        // overrideSubjectId is changed later.
        return 8;
    }

}
