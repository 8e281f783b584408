/*
 * Question state for the read subject: fetches questions with getReadResult, opens Subject4ReadAc
 * and supplies subject type 5.
 */
package com.oblavik.android.activity.helper.level;

import android.app.Activity;

import com.oblavik.android.activity.Subject4ReadAc;
import com.oblavik.android.api.interfaces.ApiQuestion;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemRead;
import com.oblavik.android.api.model.Result;
import com.oblavik.lib.network.RetrofitHelper;

import java.util.ArrayList;

import retrofit2.Call;

class ReadQuestionState extends QuestionState<QuestionItemRead> {
    public ReadQuestionState(String userId, int unitId) {
        super(userId, unitId);
    }

    /**
     * userId is the value QuestionState passes from its own field.
     */
    @Override protected Call<Result<ArrayList<QuestionData<QuestionItemRead>>>> createQuestionCall(Class<ApiQuestion> clazz, String userId) {
        return RetrofitHelper.create(clazz).getReadResult(userId);
    }

    @Override protected Class<? extends Activity> getActivityClass() {
        return Subject4ReadAc.class;
    }

    @Override protected int getSubjectType() {
        // The two-argument constructor sets no override, so getSubjectId yields this value unless
        // overrideSubjectId is changed later.
        return 5;
    }

}
