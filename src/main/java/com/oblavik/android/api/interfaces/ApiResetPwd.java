/*
 * Sets a new password from a single form field, without the old one, and returns LoginData;
 * ApiChangePwd is the variant that sends both.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 重设密码
 */
public interface ApiResetPwd {

    @FormUrlEncoded
    @POST("user/reset_password")
    Call<Result<LoginData>> getResult(@Field("password") String password);
}
