/*
 * Two-step phone login over form-encoded POSTs. requestVerifyCode sends the phone with a timestamp
 * and a signature, then login sends the phone with the received code and returns LoginData.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiVerifyCodeLogin {
    
    /**
     * The ref=login query is fixed in the path. The sign value is computed by the caller and only
     * forwarded here.
     */
    @POST("user/get_verifycode?ref=login")
    @FormUrlEncoded
    Call<Result<EmptyData>> requestVerifyCode(
            @Field("phone") String phone,
            @Field("timestamp") long timestamp,
            @Field("sign") String md5Token
    );
    
    @POST("user/check_verifycode?ref=login")
    @FormUrlEncoded
    Call<Result<LoginData>> login(
            @Field("phone") String phone,
            @Field("code") String verifyCode
    );
}
