package com.oblavik.android.api.interfaces.live_course;

import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * GET on qqvideo/signature for one course, sent as course_id. The signature comes back as a plain
 * String.
 */
public interface ApiTencentSignature {
    
    @GET("qqvideo/signature")
    Call<Result<String>> getSignature(@Query("course_id") long id);
}
