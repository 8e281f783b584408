/*
 * Activates an account by posting username and password as form fields, the same two fields
 * ApiLogin sends, and returns LoginData.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 激活用户接口
 */

public interface ApiUserActivate {

    @FormUrlEncoded
    @POST("user/activate")
    Call<Result<LoginData>> getResult(@Field("username") String account,
                                      @Field("password") String password);
}
