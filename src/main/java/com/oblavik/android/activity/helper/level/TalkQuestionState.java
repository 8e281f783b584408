/*
 * Question state for the talk subject: fetches questions with getTalkResult, opens Subject3TalkAc
 * and supplies subject type 4.
 */
package com.oblavik.android.activity.helper.level;

import android.app.Activity;

import com.oblavik.android.activity.Subject3TalkAc;
import com.oblavik.android.api.interfaces.ApiQuestion;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemTalk;
import com.oblavik.android.api.model.Result;
import com.oblavik.lib.network.RetrofitHelper;

import java.util.ArrayList;

import retrofit2.Call;

class TalkQuestionState extends QuestionState<QuestionItemTalk> {
    public TalkQuestionState(String userId, int unitId) {
        super(userId, unitId);
    }

    @Override protected Call<Result<ArrayList<QuestionData<QuestionItemTalk>>>> createQuestionCall(Class<ApiQuestion> clazz, String userId) {
        // userId is the value QuestionState passes from its own field.
        return RetrofitHelper.create(clazz).getTalkResult(userId);
    }

    @Override protected Class<? extends Activity> getActivityClass() {
        return Subject3TalkAc.class;
    }

    @Override protected int getSubjectType() {
        // The two-argument constructor sets no override, so getSubjectId yields this value unless
        // overrideSubjectId is changed later.
        return 4;
    }

}
