package com.oblavik.android.api.interfaces.live_course;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.live_course.info.LessonInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * A single GET on lesson with the id sent as the course_id query, so id 42 gives
 * lesson?course_id=42.
 */
public interface ApiLiveLesson {
    
    @GET("lesson")
    Call<Result<LessonInfo>> getLessonInfo(@Query("course_id") long id);
}
