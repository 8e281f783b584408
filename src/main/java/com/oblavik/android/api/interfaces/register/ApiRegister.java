/*
 * Retrofit POST that sends the phone number, password and code as form fields, with the fixed
 * ref=app_register query carried in the path. A successful reply yields LoginData.
 */
package com.oblavik.android.api.interfaces.register;

import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiRegister {

  @FormUrlEncoded
  @POST("user/register?ref=app_register")
  Call<Result<LoginData>> register(@Field("phone") String phoneNumber, @Field("password") String password, @Field("code") String code);

}
