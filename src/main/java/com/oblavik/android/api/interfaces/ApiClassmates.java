/*
 * GETs user/classmates with no parameters and returns ClassmatesData wrapped in Result.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.ClassmatesData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiClassmates {

    @GET("user/classmates")
    Call<Result<ClassmatesData>> getClassmates();
}
