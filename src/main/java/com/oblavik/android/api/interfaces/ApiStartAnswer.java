/*
 * Starts answering by posting bag_id, type and question_id as form fields and returns
 * StartAnswerData in Result; in a form-encoded call a null argument drops that field from the
 * body.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.StartAnswerData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 开始作业的接口
 */

public interface ApiStartAnswer {

    @FormUrlEncoded
    @POST("start/answer")
    Call<Result<StartAnswerData>> getResult(@Field("bag_id") String bagId,
                                            @Field("type") String type,
                                            @Field("question_id") String questionId);
}
