/*
 * Retrofit POSTs under xclass/ for a single course, all sending JSON bodies. Details and the
 * assessment list are both keyed by a CourseId body, tags by a Type body, and creating an
 * assessment returns only the Result envelope.
 */
package com.oblavik.android.api.interfaces.live_course;

import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.live_course.body.AssessData;
import com.oblavik.android.api.model.live_course.body.CourseId;
import com.oblavik.android.api.model.live_course.body.Type;
import com.oblavik.android.api.model.live_course.info.CourseInfo;
import com.oblavik.android.api.model.live_course.info.CourseListData;
import com.oblavik.android.api.model.live_course.info.TagsData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiCourseInfo {
    
    @POST("xclass/course/info")
    Call<Result<CourseInfo>> getCourseInfo(@Body CourseId courseId);
    
    @POST("xclass/tags")
    Call<Result<List<TagsData>>> getTags(@Body Type type);
    
    @POST("xclass/assess/course/create")
    Call<Result<EmptyData>> postAssess(@Body AssessData body);
    
    /**
     * Takes the same CourseId body as getCourseInfo but returns CourseListData.
     */
    @POST("xclass/assess/course/list")
    Call<Result<CourseListData>> getCourseList(@Body CourseId body);
}
