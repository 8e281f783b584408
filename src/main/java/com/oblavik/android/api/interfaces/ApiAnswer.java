package com.oblavik.android.api.interfaces;

import com.oblavik.android.activity.helper.answer.AnswerFields;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.Result;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 提交答案的接口
 * <p/>
 * {@link AnswerFields}
 * {@link retrofit2.http.FieldMap}
 */
public interface ApiAnswer {
    // 口语
    @FormUrlEncoded
    @POST("answer")
    Call<Result<AnswerData>> postSpeechResult(@FieldMap AnswerFields commonFileds,
                                              @Field("results") String speechAnswer);

    // 普通选词填空
    @FormUrlEncoded
    @POST("answer")
    Call<Result<EmptyData>> postChoiceResult(@FieldMap AnswerFields commonFields,
                                             @Field("times") int choiceTimes);

    // 带语音的选词填空
    @FormUrlEncoded
    @POST("answer")
    Call<Result<EmptyData>> postBlankChoiceResult(@FieldMap AnswerFields commonFields,
                                                  @Field("results") String speechAnswer,
                                                  @Field("times") int choiceTimes);

    // 单词选择 限制使用接口
    @Deprecated
    @FormUrlEncoded
    @POST("choice/answer")
    Call<Result<AnswerData>> postReadResult(
            @Field("answer_id") String answerId,
            @Field("question_id") String questionId,
            @Field("question_item_id") String quesiontItemId,
            @Field("choice_id") String choiceId,
            @Field("choice_type") int choiceType,
            @Field("choice_spend_time") long choiceSpendTime,
            @Field("choice_times") int choiceTimes);
}
