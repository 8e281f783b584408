package com.oblavik.android.api.interfaces.video;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.video.Progress;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form-encoded POST that reports progress for one lesson of a record bag. The int named second is
 * sent as progress and status as an int, and Progress is returned.
 */
public interface ApiUpdateProgress {
    
    @POST("record/lesson/progress/update")
    @FormUrlEncoded
    Call<Result<Progress>> updateProgress(
            @Field("bag_id") String bad_id,
            @Field("lesson_id") String lesson_id,
            @Field("progress") int second,
            @Field("status") int status);
}
