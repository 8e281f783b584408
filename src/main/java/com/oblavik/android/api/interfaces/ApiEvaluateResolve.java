/*
 * Two report lookups keyed by the same report id: the v2 answer breakdown as EvaluateResolveData,
 * and a Boolean saying whether that report is analysised.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.resolve.EvaluateResolveData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiEvaluateResolve {

    @GET("metric/answers?version=v2")
    Call<Result<EvaluateResolveData>> getEvaluateReport(@Query("report_id") String reportId);

    @GET("report/analysised")
    Call<Result<Boolean>> getIsAnalysised(@Query("report_id") String report_id);
}
