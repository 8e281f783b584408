package com.oblavik.android.api.interfaces.video;

import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form-encoded POST that stores a clarity value for a record bag. Both fields are strings, and
 * only the Result envelope comes back.
 */
public interface ApiUpdateClarity {
    
    @POST("record/lesson/clarity/update")
    @FormUrlEncoded
    Call<Result<EmptyData>> updateClarity(
            @Field("bag_id") String id,
            @Field("clarity") String clarity);
}
