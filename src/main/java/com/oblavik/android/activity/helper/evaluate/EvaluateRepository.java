/*
 * Fetches evaluation questions and posts answers over Retrofit, registering each Call with the
 * host's component manager before enqueueing it. A fetched response is parsed into warm-up and
 * question model lists, each JSON item becoming the model class that its type code maps to in
 * EvaluateTypes, and the outcome is reported through EvaluateCallback. collectAudioUrls gathers
 * audio addresses from a list of models.
 */
package com.oblavik.android.activity.helper.evaluate;

import android.text.TextUtils;

import com.oblavik.android.api.ApiUtil;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.audio.AudioInfo;
import com.oblavik.android.api.audio.StringListSource;
import com.oblavik.android.api.interfaces.ApiEvaluateAnswer;
import com.oblavik.android.api.interfaces.ApiEvaluateQuestion;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.api.model.evaluate.BaseModel;
import com.oblavik.android.api.model.evaluate.EvaluateData;
import com.oblavik.android.api.model.evaluate.answer.PostAnswerData;
import com.oblavik.android.api.model.resolve.AnswerResult;
import com.oblavik.android.design.ComponentHost;
import com.oblavik.android.design.disposable.CallComponent;
import com.oblavik.lib.network.RetrofitHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EvaluateRepository {

    /**
     * Unless ApiUtil.blockResult stops handling early, each response ends in one of onEmptyReason,
     * onError or onLoaded, and a network failure ends in onError; onBagName may fire before that,
     * while parsing.
     */
    public static void loadEvaluateQuestions(ComponentHost host, final EvaluateCallback callback) {
        Call<ResponseBody> call = RetrofitHelper.create(ApiEvaluateQuestion.class).getEvaluateQuestions();
        host.getManager().registerComponent(new CallComponent(call));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null && response.body() != null) {
                    // Defaults that remain when a key is absent or parsing throws; an empty id or
                    // missing questions later turn into onError.
                    String id = "";
                    ArrayList<BaseModel> warmup = null;
                    ArrayList<BaseModel> models = null;
                    String extra = "";
                    String emptyReason = "";
                    int leftSeconds = 0;
                    // Any exception here is printed and swallowed, keeping whatever fields were
                    // parsed before it, so the checks below still run.
                    try {
                        String s = response.body().string();
                        Result<JSONObject> result = ApiUtil.parseResult(s);
                        if (ApiUtil.blockResult(result, callback)) {
                            return;
                        }
                        JSONObject jsonObject = result.getData();

                        if (jsonObject.has("id")) {
                            id = jsonObject.getString("id");
                        }
                        if (jsonObject.has("warmup")) {
                            JSONArray warmupArray = jsonObject.getJSONArray("warmup");
                            warmup = parseModels(warmupArray);
                        }
                        if (jsonObject.has("questions")) {
                            JSONArray questionsArray = jsonObject.getJSONArray("questions");
                            models = parseModels(questionsArray);
                        }
                        if (jsonObject.has("extra")) {
                            extra = jsonObject.getString("extra");
                        }
                        if (jsonObject.has("empty_reason")) {
                            emptyReason = jsonObject.getString("empty_reason");
                        }
                        if (jsonObject.has("left_time")) {
                            // optInt gives 0 when the value is not a number instead of throwing.
                            leftSeconds = jsonObject.optInt("left_time");
                        }
                        if (jsonObject.has("bag_name")) {
                            callback.onBagName(jsonObject.getString("bag_name"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A non-empty empty_reason wins over everything else, even when questions were
                    // parsed; otherwise an empty id or no question models is an error, while a
                    // missing warm-up is allowed.
                    if (!TextUtils.isEmpty(emptyReason)) {
                        callback.onEmptyReason(emptyReason);
                    } else if (TextUtils.isEmpty(id) || models == null || models.isEmpty()) {
                        callback.onError("题型数据无法解析");
                    } else {

                        callback.onLoaded(new EvaluateData(id, warmup, models, extra, leftSeconds));
                    }
                } else {
                    callback.onError("请求出错，请检查网络！");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError("数据请求错误, 请检查网络！");
            }
        });
    }

    /**
     * Serialises the whole PostAnswerData to JSON with Gson and posts it as the request body; the
     * given callback receives the call's result directly.
     */
    public static void postAnswer2(ComponentHost host, PostAnswerData mData,
                                   TokenCheckCallback<AnswerResult> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(mData));
        Call<Result<AnswerResult>> call = RetrofitHelper.create(ApiEvaluateAnswer.class)
                .postAnswer(body);
        host.getManager().registerComponent(new CallComponent(call));
        call.enqueue(callback);
    }

    /**
     * Returns null for a null array, for any item without a type or whose parse gives null, and on
     * JSONException, so one bad item drops the whole list; an empty array gives an empty list.
     */
    private static ArrayList<BaseModel> parseModels(JSONArray array) {
        ArrayList<BaseModel> models = null;
        if (array != null) {
            models = new ArrayList<>();
            try {
                int size = array.length();
                Gson gson = new Gson();
                for (int i = 0; i < size; i++) {
                    JSONObject json = (JSONObject) array.get(i);
                    BaseModel model = null;
                    if (json.has("type")) {
                        // The type code chooses the Gson target class, e.g. type 1003 parses into
                        // TextChoiceModel.
                        Class<?> clazz = EvaluateTypes.getModelClass(json.optInt("type"));
                        model = (BaseModel) gson.fromJson(json.toString(), clazz);
                    }
                    if (model == null) {
                        return null;
                    }
                    models.add(model);
                }
            } catch (JSONException e) {
                models = null;
            }
        }
        return models;
    }

    /**
     * A model may implement either interface or both; the set drops duplicate addresses, and an
     * empty single URL is skipped while list values are added as they are.
     */
    public static Set<String> collectAudioUrls(ArrayList<BaseModel> models) {
        Set<String> audios = new HashSet<String>();
        for (BaseModel model : models) {
            if (model instanceof AudioInfo) {
                String url = ((AudioInfo) model).getAudioUrl();
                if (!TextUtils.isEmpty(url)) {
                    audios.add(url);
                }
            }
            if (model instanceof StringListSource) {
                List<String> list = ((StringListSource) model).getValues();
                if (list != null) {
                    audios.addAll(list);
                }
            }
        }
        return audios;
    }

    /**
     * Outcomes of loadEvaluateQuestions; the remaining seconds read from left_time reach the
     * caller inside EvaluateData.
     */
    public interface EvaluateCallback {
        void onLoaded(EvaluateData data);

        void onBagName(String bagName);

        void onLeftTime(int leftSeconds);

        void onEmptyReason(String msg);

        void onError(String message);
    }

}
