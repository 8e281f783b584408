/*
 * Two Retrofit POST calls. getMaterial sends no fields and returns a list of MaterialData, and it
 * carries no @FormUrlEncoded because Retrofit rejects a form-encoded method without any @Field.
 * getClasses needs an integer school id and grade id and returns a list of ClassData.
 */
package com.oblavik.android.api.interfaces.register;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.register.ClassData;
import com.oblavik.android.api.model.register.MaterialData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiGetRegisterInfo {
  /**
   * 获取教材版本
   *
   * @return 所有教材版本
   */
  @POST("user/get_textbook_version")
  Call<Result<ArrayList<MaterialData>>> getMaterial();

  /**
   * 获取班级信息
   */
  @FormUrlEncoded
  @POST("user/register_get_classes")
  public Call<Result<ArrayList<ClassData>>> getClasses(@Field("school_id") int schoolId, @Field("grade_id") int gradeId);
}
