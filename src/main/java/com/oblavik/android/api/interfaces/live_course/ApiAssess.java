/*
 * Two JSON-body POSTs. getTags sends a Type to fetch tags, and postAssess submits an AssessData
 * and returns only the envelope. ApiCourseInfo declares the same signatures under xclass paths.
 */
package com.oblavik.android.api.interfaces.live_course;

import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.live_course.body.AssessData;
import com.oblavik.android.api.model.live_course.body.Type;
import com.oblavik.android.api.model.live_course.info.TagsData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiAssess {
    
    @POST("tags")
    Call<Result<List<TagsData>>> getTags(@Body Type type);
    
    @POST("course/assess")
    Call<Result<EmptyData>> postAssess(@Body AssessData body);
}
