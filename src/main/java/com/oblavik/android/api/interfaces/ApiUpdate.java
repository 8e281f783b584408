/*
 * GETs app metadata from meta/app with no parameters and returns UpdateData in Result.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.UpdateData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiUpdate {
    @GET("meta/app")
    Call<Result<UpdateData>> getResult();
}
