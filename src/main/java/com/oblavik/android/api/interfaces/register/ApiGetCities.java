/*
 * Retrofit endpoint that posts a school type and a province id as form fields and returns
 * Result<CityData>, so a province has to be chosen before cities can be fetched.
 */
package com.oblavik.android.api.interfaces.register;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.register.CityData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiGetCities {
  /**
   * 获取城市
   */
  @FormUrlEncoded
  @POST("user/register_get_citybyprovince")
  public Call<Result<CityData>> getCities(@Field("school_type") int schoolType, @Field("province") String provinceId);
}
