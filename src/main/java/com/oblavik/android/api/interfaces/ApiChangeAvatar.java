/*
 * Uploads a new avatar as a single multipart part; the caller builds the MultipartBody.Part,
 * including its form name and file body, because the annotation names none.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiChangeAvatar {

    @Multipart
    @POST("user/change_avatar")
    Call<Result<EmptyData>> getResult(@Part MultipartBody.Part file);
}
