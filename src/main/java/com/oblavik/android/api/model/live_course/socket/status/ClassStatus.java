/*
 * Per-member entry from the class_status list in the init event, holding ids, a socket id and
 * integer flags and counters, with only the id exposed. Its int fields read 0 when absent, unlike
 * StudentStatus, which starts them at -1.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class ClassStatus {
    @SerializedName(value = "id")
    private Long id = null;

    @SerializedName(value = "class_id")
    private Long classId = null;

    @SerializedName(value = "socket_id")
    private String socketId = null;

    @SerializedName(value = "user_status")
    private int userStatus = 0;

    @SerializedName(value = "audio_status")
    private int audioStatus = 0;

    @SerializedName(value = "hand_status")
    private int handStatus = 0;

    @SerializedName(value = "like_number")
    private int likeNumber = 0;

    @SerializedName(value = "video_status")
    private int videoStatus = 0;

    @SerializedName(value = "is_speaking")
    private int isSpeaking = 0;

    public Long getId() {
        return id;
    }
}
