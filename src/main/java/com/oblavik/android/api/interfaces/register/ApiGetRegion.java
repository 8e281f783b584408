/*
 * Retrofit interface with a single form-encoded POST that needs the school type plus both a
 * province id and a city id, returning Result<RegionData> for that city.
 */
package com.oblavik.android.api.interfaces.register;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.register.RegionData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiGetRegion {
  @FormUrlEncoded
  @POST("user/register_get_regions")
  public Call<Result<RegionData>> getRegions(@Field("school_type") int schoolType, @Field("province") String province, @Field("city") String city);
}
