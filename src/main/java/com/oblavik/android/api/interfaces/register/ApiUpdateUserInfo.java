/*
 * Each method posts one form field to the same user/update_userinfo endpoint, so each call changes
 * one profile attribute and returns a Result<String>. Age, gender, class and textbook version are
 * sent as ints, and names as strings.
 */
package com.oblavik.android.api.interfaces.register;

import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiUpdateUserInfo {
  @FormUrlEncoded
  @POST("user/update_userinfo")
  Call<Result<String>> updateRealName(@Field("realname") String realname);

  @FormUrlEncoded
  @POST("user/update_userinfo")
  Call<Result<String>> updateAge(@Field("age") int age);

  @FormUrlEncoded
  @POST("user/update_userinfo")
  Call<Result<String>> updateGender(@Field("gender") int gender);

  @FormUrlEncoded
  @POST("user/update_userinfo")
  Call<Result<String>> updateEnglishName(@Field("english_name") String englishName);

  @FormUrlEncoded
  @POST("user/update_userinfo")
  Call<Result<String>> updateClass(@Field("class_id") int classId);

  /**
   * Sends a numeric textbook version. A free-text textbook name goes through the method below
   * instead, which fixes textbook_version at -1 in the query.
   */
  @FormUrlEncoded
  @POST("user/update_userinfo")
  Call<Result<String>> updateMaterial(@Field("textbook_version") int material);

  /**
   * 选择其他教材版本
   */
  @FormUrlEncoded
  @POST("user/update_userinfo?textbook_version=-1")
  Call<Result<String>> updateOtherMaterial(@Field("textbook_name") String materialName);

}
