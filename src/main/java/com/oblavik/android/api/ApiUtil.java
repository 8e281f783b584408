/*
 * Static helpers for the request layer. One gathers the distinct audio URLs of question lists, one
 * parses a raw JSON string into a Result<JSONObject> without throwing, and one decides whether a
 * Result should stop an evaluate flow, reporting the outcome to an EvaluateCallback.
 */
package com.oblavik.android.api;

import android.content.Intent;

import com.oblavik.android.Class100App;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.activity.helper.evaluate.EvaluateRepository;
import com.oblavik.android.api.model.QuestionData;
import com.oblavik.android.api.model.QuestionItemBase;
import com.oblavik.android.api.model.Result;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtil {

    /**
     * A null list gives an empty set, and entries with a null qitem are skipped. The HashSet drops
     * duplicates, so a URL listed by two questions appears once.
     */
    public static <T extends QuestionItemBase> Set<String> collectAudioUrls(ArrayList<QuestionData<T>> data) {
        ArrayList<T> questions = new ArrayList<>();
        if (data != null) {
            for (QuestionData<T> ques : data) {
                if (ques.getQitem() != null) {
                    questions.addAll(ques.getQitem());
                }
            }
        }
        Set<String> audio = new HashSet<>();
        for (QuestionItemBase q : questions) {
            audio.addAll(q.getAllAudioUrl());
        }
        return audio;
    }

    public static Result<JSONObject> parseResult(String response) {
        int result = -1;
        String message = "解析错误";
        JSONObject dataObj = null;
        // Only the JSONObject constructor can throw here, because the opt methods do not.
        // Malformed input is logged, and the method returns the defaults: result -1, the
        // parse-error message and null data. Data that is missing or is not an object also stays
        // null.
        try {
            JSONObject obj = new JSONObject(response);

            if (obj.has("result")) {
                result = obj.optInt("result");
            }

            message = obj.has("message") ? obj.optString("message") : "解析错误";
            if (obj.has("data")) {
                dataObj = obj.optJSONObject("data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Result<>(result, message, dataObj);
    }

    /**
     * Returns true whenever the caller should stop, which is for a null result or any unsuccessful
     * one. A successful result returns false and leaves the callback untouched. For 401, the login
     * screen is started from the application context, which requires NEW_TASK. Codes 10001 and
     * 10002 pass the code to onLeftTime, and any other failure passes the server message to
     * onError.
     */
    public static boolean blockResult(Result result, EvaluateRepository.EvaluateCallback callback) {
        boolean block = false;
        if (result == null) {
            com.quabevik.core.util.Logger.warn("ApiUtil", "blockResult", "result == null");
            callback.onError("暂无数据！");
            block = true;
        } else {
            if (!result.isSuccess()) {
                block = true;
                switch (result.getResult()) {
                    case 401:
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("key_is_token_invalid", true);
                        intent.setClass(Class100App.getInstance(), LoginActivity.class);
                        Class100App.getInstance().startActivity(intent);
                        break;
                    case 10001:
                    case 10002:
                        callback.onLeftTime(result.getResult());
                        break;
                    default:
                        callback.onError(result.getMessage());
                        break;
                }
            }
        }
        return block;
    }
}
