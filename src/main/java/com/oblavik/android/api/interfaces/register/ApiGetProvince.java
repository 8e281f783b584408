/*
 * Retrofit endpoint that posts only a school type as a form field and returns
 * Result<ProvinceData>, the first step of the location lookup, since the later endpoints take a
 * province id.
 */
package com.oblavik.android.api.interfaces.register;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.register.ProvinceData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiGetProvince {
  /**
   * 获取省份
   */
  @FormUrlEncoded
  @POST("user/register_get_provinces")
  public Call<Result<ProvinceData>> getProvinces(@Field("school_type") int schoolType);
}
