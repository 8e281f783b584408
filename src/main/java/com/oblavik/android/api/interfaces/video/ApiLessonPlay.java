package com.oblavik.android.api.interfaces.video;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.video.VideoInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form-encoded POST that requests play info for a recorded lesson. id fills bag_id, iid fills
 * lesson_id, and VideoInfo comes back inside Result.
 */
public interface ApiLessonPlay {
    
    @POST("record/lesson/play")
    @FormUrlEncoded
    Call<Result<VideoInfo>> requestPlayVideo(
            @Field("bag_id") String id,
            @Field("lesson_id") String iid);
}
