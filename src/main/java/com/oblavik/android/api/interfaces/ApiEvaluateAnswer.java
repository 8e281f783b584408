/*
 * Submits evaluation answers as a raw request body, so the caller chooses its content type and
 * encoding; the reply is an AnswerResult.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.resolve.AnswerResult;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiEvaluateAnswer {

    @POST("report/metricbag")
    Call<Result<AnswerResult>> postAnswer(@Body RequestBody requestBody);
}
