/*
 * Course-list calls. The daily list is fetched by a POST with no body and returns a plain list,
 * while available courses come by GET as a CourseListInfo wrapper.
 */
package com.oblavik.android.api.interfaces.live_course;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.live_course.info.CourseInfo;
import com.oblavik.android.api.model.live_course.info.CourseListInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiCourseDailyInfo {
    
    @POST("xclass/courses/student/daily")
    Call<Result<List<CourseInfo>>> getTodayCourseList();
    
    @GET("xclass/courses/student/available")
    Call<Result<CourseListInfo>> getAvailableCourseList();
}
