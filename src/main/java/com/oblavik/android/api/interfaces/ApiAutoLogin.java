/*
 * Retrofit declaration for the automatic login call, which sends no fields and returns LoginData
 * wrapped in Result.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ApiAutoLogin {

    @POST("autologin")
    Call<Result<LoginData>> getLoginResult();

}
