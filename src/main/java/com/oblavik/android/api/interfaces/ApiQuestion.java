/*
 * Fetches a bag's questions, each method bound to one item class, and every method sends the bag
 * id as bag_id. Five methods fix the type in the path query: type=1 yields QuestionItemBase, 2
 * QuestionItemBlanks, 4 QuestionItemTalk, 5 QuestionItemRead and 8 QuestionItemRepeat. The choice
 * and choice-blanks methods pass the caller's int as type instead, so the caller must choose a
 * value whose items match QuestionItemChoice or QuestionItemChoiceBlanks, since the converter
 * parses the reply into the declared class whatever type was sent.
 */
package com.oblavik.android.api.interfaces;

import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemBase;
import com.oblavik.android.api.model.QuestionItemBlanks;
import com.oblavik.android.api.model.QuestionItemChoice;
import com.oblavik.android.api.model.QuestionItemChoiceBlanks;
import com.oblavik.android.api.model.QuestionItemRead;
import com.oblavik.android.api.model.QuestionItemRepeat;
import com.oblavik.android.api.model.QuestionItemTalk;
import com.oblavik.android.api.model.Result;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every reply comes back as Result wrapping an ArrayList of QuestionData.
 */
public interface ApiQuestion {

    // 口语问题列表
    @GET("questions?type=1")
    Call<Result<ArrayList<QuestionData<QuestionItemBase>>>> getSpeechResult(@Query("bag_id") String packageId);

    // 谈话问题列表
    @GET("questions?type=4")
    Call<Result<ArrayList<QuestionData<QuestionItemTalk>>>> getTalkResult(@Query("bag_id") String packageId);

    // 单词问题列表
    @GET("questions?type=5")
    Call<Result<ArrayList<QuestionData<QuestionItemRead>>>> getReadResult(@Query("bag_id") String packageId);

    // 选择问题列表（包括 听音选择/看图选择/阅读选择）
    @GET("questions")
    Call<Result<ArrayList<QuestionData<QuestionItemChoice>>>> getChoiceResult(
            @Query("bag_id") String packageId,
            @Query("type") int finalType);

    // 选词填空
    @GET("questions?type=2")
    Call<Result<ArrayList<QuestionData<QuestionItemBlanks>>>> getBlanksResult(@Query("bag_id") String packageId);

    // 选词填空
    @GET("questions")
    Call<Result<ArrayList<QuestionData<QuestionItemChoiceBlanks>>>> getChoiceBlanksResult(
            @Query("bag_id") String packageId,
            @Query("type") int finalType);

    // 跟读
    @GET("questions?type=8")
    Call<Result<ArrayList<QuestionData<QuestionItemRepeat>>>> getRepeatResult(@Query("bag_id") String packageId);
}
