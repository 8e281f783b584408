/*
 * Expression item mapped from the keys id, name, thumb_url, url and audio; thumb_url and url are
 * separate strings, and a missing id reads null because it is boxed.
 */
package com.oblavik.android.api.model.live_course.socket.data;

import com.google.gson.annotations.SerializedName;

public class Expression {
    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("thumb_url")
    private String thumbUrl;

    @SerializedName("url")
    private String url;

    @SerializedName("audio")
    private String audio;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getAudio() {
        return audio;
    }
}
