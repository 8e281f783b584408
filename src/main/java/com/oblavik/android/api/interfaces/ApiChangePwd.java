/*
 * Changes the password by posting old_password and new_password as form-encoded fields; the reply
 * carries LoginData wrapped in Result.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiChangePwd {

    @FormUrlEncoded
    @POST("user/change_password")
    Call<Result<LoginData>> getResult(
            @Field("old_password") String original,
            @Field("new_password") String next
    );
}
