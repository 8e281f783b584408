/*
 * Fetches one bag's report as ReportBagData, selected by the bag_id query parameter; ApiHistory
 * returns lists of the same type.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 作业完成后的报告接口
 */

public interface ApiReportBag {
    @GET("report/bag")
    Call<Result<ReportBagData>> getReport(@Query("bag_id") String bagId);
}
