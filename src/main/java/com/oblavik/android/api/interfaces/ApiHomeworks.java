/*
 * Retrofit GET on homeworks that returns a Result-wrapped list of PackageData, the same model
 * HomeWorkTaskHolder.bind displays.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiHomeworks {
    
    @GET("homeworks")
    Call<Result<List<PackageData>>> getHomewworks();
}
