/*
 * Returns the raw v2 metricbag response unparsed; callers must read and close it.
 */
package com.oblavik.android.api.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiEvaluateQuestion {

    @GET("metricbag?version=v2")
    Call<ResponseBody> getEvaluateQuestions();
}
