/*
 * Logs in by posting username and password as form-encoded fields and returns LoginData wrapped in
 * Result.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登陆接口
 */
public interface ApiLogin {
    @FormUrlEncoded
    @POST("login")
    Call<Result<LoginData>> getLoginResult(
            @Field("username") String account,
            @Field("password") String password
    );
}
