/*
 * Logs out with a bodiless POST to logout; the reply carries only EmptyData.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * 注销接口
 */
public interface ApiLoginOut {
    @POST("logout")
    Call<Result<EmptyData>> getResult();
}
