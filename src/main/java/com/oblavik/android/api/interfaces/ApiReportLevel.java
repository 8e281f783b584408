/*
 * Requests a level report by posting bag_id, level_type and answer_id as form fields, all as
 * strings, and returns ReportLevelData.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.ReportLevelData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiReportLevel {
    @FormUrlEncoded
    @POST("report/level")
    Call<Result<ReportLevelData>> getReport(
            @Field("bag_id") String bagId,
            @Field("level_type") String level_type,
            @Field("answer_id") String answerId
    );
}
