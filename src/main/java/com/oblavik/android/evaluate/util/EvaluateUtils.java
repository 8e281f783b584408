/*
 * Posts an evaluation's answers to the server as one JSON request, and loads question images with
 * Glide. submitAnswers copies the answer array into a list and sums the cost times. It wraps both,
 * with the evaluation's id and extra, into a PostAnswerData, serializes that with Gson and
 * registers the Retrofit call with the activity's manager. It then enqueues the call, so the
 * subscriber gets the result. Both image helpers cache the source data on disk and show the image
 * without a fade-in; the second also resizes and crops it.
 */
package com.oblavik.android.evaluate.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.ApiEvaluateAnswer;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.new_evaluate.EvaluateInfoData;
import com.oblavik.android.api.model.new_evaluate.answer.EvaluateAnswer;
import com.oblavik.android.api.model.new_evaluate.answer.PostAnswerData;
import com.oblavik.android.api.model.resolve.AnswerResult;
import com.oblavik.android.design.disposable.CallComponent;
import com.oblavik.lib.network.RetrofitHelper;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Helpers of the evaluation screens: posting the answers of an evaluation, and loading question
 * images.
 */
public class EvaluateUtils {

    /**
     * Posts the answers (one per question, in order) of the evaluation as JSON to
     * report/metricbag. The cost time is the sum of the answers' cost times; the call is cancelled
     * with the activity.
     */
    public static void submitAnswers(BaseActivity activity, EvaluateInfoData info, EvaluateAnswer[] answers,
                                     ApiSubscriber<AnswerResult> subscriber) {
        ArrayList<EvaluateAnswer> list = new ArrayList<>(answers.length);
        // Null entries stay in the list, so positions still line up with the questions, but they
        // add no time. For example, cost times 1200 and 800 plus a null answer give costTime 2000
        // and a list of three.
        long costTime = 0;
        for (EvaluateAnswer answer : answers) {
            list.add(answer);
            if (answer != null) {
                costTime += answer.getCostTime();
            }
        }
        PostAnswerData data = new PostAnswerData(info.getId(), costTime, list, info.getExtra());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(data));
        Call<Result<AnswerResult>> call = RetrofitHelper.create(ApiEvaluateAnswer.class).postAnswer(body);
        // The call is registered before enqueue, so the activity's manager holds it before any
        // response can arrive.
        activity.getManager().registerComponent(new CallComponent(call));
        call.enqueue(subscriber);
    }

    public static void loadImage(Context context, String url, ImageView into) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(into);
    }

    /**
     * override decodes the image to width by height, and centerCrop scales it to fill that box,
     * cutting off whatever overflows.
     */
    public static void loadImage(Context context, String url, ImageView into, int width, int height) {
        Glide.with(context)
                .load(url)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(into);
    }
}
