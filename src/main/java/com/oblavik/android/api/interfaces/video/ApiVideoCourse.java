package com.oblavik.android.api.interfaces.video;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.video.VideoCourseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * GET on record/bag/lessons that loads a bag's lessons as VideoCourseData, with the id sent as the
 * bag_id query.
 */
public interface ApiVideoCourse {
    
    @GET("record/bag/lessons")
    Call<Result<VideoCourseData>> getVideoCourseData(
            @Query("bag_id") String id);
}
