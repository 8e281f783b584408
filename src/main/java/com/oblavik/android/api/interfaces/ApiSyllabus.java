/*
 * GETs the user's course list, sending the given long as the ts query parameter, and returns a
 * list of SyllabusData.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.SyllabusData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiSyllabus {
    @GET("user/course_list")
    Call<Result<ArrayList<SyllabusData>>> getSyllabusData(
            @Query("ts") long timeStamp);
}
