/*
 * Two Retrofit GETs for open live classes. live/lessons returns a list wrapper object, and
 * live/get_home_live returns a plain list, each inside a Result envelope.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfoList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiGetOpenlive {
    
    @GET("live/lessons")
    Call<Result<OpenLiveClassInfoList>> getOpenliveList();
    
    @GET("live/get_home_live")
    Call<Result<List<OpenLiveClassInfo>>> getTodayOpenlive();
}
