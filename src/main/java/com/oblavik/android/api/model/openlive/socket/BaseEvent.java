/*
 * Base for socket events. Each new instance gets a random 32-character tag under the "_EVENT_"
 * key, and toJSON turns the whole event into a JSONObject.
 */
package com.oblavik.android.api.model.openlive.socket;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEvent {
    @SerializedName("_EVENT_")
    private String EVENT;

    public BaseEvent() {
        // 生成一个 32 位随机字符串
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        String key = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Each of the 32 picks draws from 36 characters, lowercase letters and digits.
        for (int i = 0; i < 32; i++) {
            int number = random.nextInt(key.length());
            stringBuilder.append(key.charAt(number));
        }
        EVENT = stringBuilder.toString();
    }

    public String getEVENT() {
        return EVENT;
    }

    public JSONObject toJSON() {
        JSONObject json;
        try {
            // Gson serialises the runtime class, so a subclass's fields appear beside _EVENT_. If
            // parsing fails, an empty JSONObject is returned.
            String jsonStr = new Gson().toJson(this);
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
        return json;
    }
}
