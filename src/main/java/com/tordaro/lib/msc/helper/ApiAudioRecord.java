/*
 * Retrofit interface for two POST requests: one uploads a recorded audio file as a multipart part,
 * and one sends a record id with a message and error text as form fields. Both paths resolve
 * against the Retrofit base URL.
 */
package com.tordaro.lib.msc.helper;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiAudioRecord {

    @Multipart
    @POST("audio/record")
    Call<ResponseBody> postRecord(@Part MultipartBody.Part body);

    @FormUrlEncoded
    @POST("audio/detail")
    Call<ResponseBody> postRecordInfo(@Field("record_id") String recordId, @Field("message") String message, @Field("error_msg") String error);
}
