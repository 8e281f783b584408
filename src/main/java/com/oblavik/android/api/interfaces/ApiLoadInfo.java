/*
 * GETs the loading_page entries for the home ref and returns them as a list of LoadData.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.LoadData;
import com.oblavik.android.api.model.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiLoadInfo {
    @GET("loading_page?ref=home")
    Call<Result<List<LoadData>>> getHomePageLoadData();
}
