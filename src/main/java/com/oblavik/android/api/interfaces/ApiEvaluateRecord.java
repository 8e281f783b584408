/*
 * GETs the metric history list with no parameters, returning EnEvaluateRecordData entries in an
 * ArrayList inside Result.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.evaluate.EnEvaluateRecordData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiEvaluateRecord {

    @GET("report/metric/history")
    Call<Result<ArrayList<EnEvaluateRecordData>>> getEvaluateRecords();
}
