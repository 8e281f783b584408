/*
 * Retrofit POST that narrows schools by school type and by the province, city and region ids from
 * the earlier lookup steps, all sent as form fields, and returns the matches as a list of
 * SchoolData.
 */
package com.oblavik.android.api.interfaces.register;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.register.SchoolData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiGetSchool {
  /**
   * 获取学校
   *
   * @return schools
   */
  @FormUrlEncoded
  @POST("user/register_get_schools")
  Call<Result<ArrayList<SchoolData>>> getSchools(@Field("school_type") int schoolType, @Field("province") String provinceId, @Field("city") String cityId, @Field("region") String regionId);
}
