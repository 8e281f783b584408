/*
 * GETs user/user_info with no parameters and returns UserInfoData wrapped in Result.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.UserInfoData;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 获取用户信息
 */
public interface ApiUserInfo {

    @GET("user/user_info")
    Call<Result<UserInfoData>> getUserInfo();
}
