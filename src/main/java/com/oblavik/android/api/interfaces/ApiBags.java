/*
 * Retrofit declaration that GETs bags, sending the int next as a query parameter, and returns a
 * Result wrapping an ArrayList of PackageData.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.Result;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 所有作业包和课程
 */
public interface ApiBags {
    @GET("bags")
    Call<Result<ArrayList<PackageData>>> getPackageResult(@Query("next") int next);
}
