/*
 * Fill-in-the-blank question state: it reports subject type 2, opens SubjectBlanksAc to answer,
 * and fetches the package's questions through the getBlanksResult API call.
 */
package com.oblavik.android.activity.helper.level;

import android.app.Activity;

import com.oblavik.android.activity.SubjectBlanksAc;
import com.oblavik.android.api.interfaces.ApiQuestion;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemBlanks;
import com.oblavik.android.api.model.Result;
import com.oblavik.lib.network.RetrofitHelper;

import java.util.ArrayList;

import retrofit2.Call;

class BlanksLevelHelper extends QuestionState<QuestionItemBlanks> {
    public BlanksLevelHelper(String packageId, int cacheKey) {
        super(packageId, cacheKey);
    }

    @Override
    protected int getSubjectType() {
        // Matches the type 2 branch in LevelManager.createHelper, which builds this helper without
        // passing a subject id.
        return 2;
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return SubjectBlanksAc.class;
    }

    @Override
    protected Call<Result<ArrayList<QuestionData<QuestionItemBlanks>>>> createQuestionCall(Class<ApiQuestion> mClass, String packageId) {
        return RetrofitHelper.create(mClass).getBlanksResult(packageId);
    }
}
