/*
 * Verification-code calls keyed by phone: one sends a code for registration, one sends a code for
 * password reset, and one checks a reset code and returns LoginData.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 获取验证码接口
 */

public interface ApiVerifyCode {
    @FormUrlEncoded
    @POST("user/register_sendcode?ref=app_register")
    Call<Result<EmptyData>> registerGet(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("user/get_verifycode?ref=app_reset_pwd")
    Call<Result<EmptyData>> resetPwdGet(@Field("phone") String phone);

    /**
     * Phone and code go in the form body while the ref query stays in the URL.
     */
    @FormUrlEncoded
    @POST("user/check_verifycode?ref=app_reset_pwd")
    Call<Result<LoginData>> resetPwdCheck(@Field("phone") String phone, @Field("code") String verifyCode);
}
