/*
 * Fetches one bag's PackageData by its id, sent as the bag_id query parameter; ApiBags returns
 * lists of the same type.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 作业接口
 */
public interface ApiHomeworkBag {
    @GET("homeworkbag")
    Call<Result<PackageData>> getPackageData(@Query("bag_id") String bagId);

}
