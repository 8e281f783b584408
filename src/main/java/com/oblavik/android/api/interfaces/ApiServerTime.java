/*
 * Fetches ServerTimeData through a POST with no body or fields, wrapped in Result.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.live_course.info.ServerTimeData;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ApiServerTime {
    
    @POST("xclass/server_time")
    Call<Result<ServerTimeData>> getServerTime();
}
