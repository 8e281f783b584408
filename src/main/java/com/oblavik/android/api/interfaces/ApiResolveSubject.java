/*
 * Fetches the analysis of one question by posting its id as qid plus a free-form extra string, and
 * returns ResolveSubjectData.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.resolve.ResolveSubjectData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiResolveSubject {

    @FormUrlEncoded
    @POST("analysis")
    Call<Result<ResolveSubjectData>> getResolveDetail(@Field("qid") String questionId, @Field("extra") String additionalInfo);
}
