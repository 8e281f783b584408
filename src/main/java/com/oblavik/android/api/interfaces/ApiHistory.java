/*
 * GETs the history endpoint with no parameters and returns a list of ReportBagData in Result.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.android.api.model.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 历史接口
 */
public interface ApiHistory {
    @GET("history")
    Call<Result<List<ReportBagData>>> getHistoryResult();
}
