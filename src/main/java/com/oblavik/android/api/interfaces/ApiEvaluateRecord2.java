/*
 * Three report lookups: all metric records, the history for one bag selected by bag_id, and the
 * latest history. The last two share the EnEvaluateRecordData element type, so callers can handle
 * both lists the same way.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.EnEvaluateRecord;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.evaluate.EnEvaluateRecordData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiEvaluateRecord2 {

    @GET("report/metrics")
    Call<Result<ArrayList<EnEvaluateRecord>>> getAllRecords();

    @GET("report/metric_history")
    Call<Result<ArrayList<EnEvaluateRecordData>>> getRecordData(@Query("bag_id") String bagId);

    @GET("report/metric/history/latest")
    Call<Result<ArrayList<EnEvaluateRecordData>>> getLatestRecordData();
}
