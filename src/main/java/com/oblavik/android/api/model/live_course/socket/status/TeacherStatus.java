/*
 * Teacher state from the init event: ids, a socket id, integer status flags and the mainBoxW and
 * mainBoxH sizes. The int fields read 0 when absent, and only the id and user status have getters.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class TeacherStatus {
    @SerializedName(value = "id")
    private Long id = null;

    @SerializedName(value = "teacher_id")
    private Long teacherId = null;

    @SerializedName(value = "socket_id")
    private String socketId = null;

    @SerializedName(value = "user_status")
    private int userStatus = 0;

    @SerializedName(value = "audio_status")
    private int audioStatus = 0;

    @SerializedName(value = "video_status")
    private int videoStatus = 0;

    @SerializedName(value = "is_speaking")
    private int isSpeaking = 0;

    /**
     * These two keys are mapped in camelCase as written, unlike the snake_case keys around them,
     * so renaming them would break parsing.
     */
    @SerializedName(value = "mainBoxW")
    private int mainBoxW = 0;

    @SerializedName(value = "mainBoxH")
    private int mainBoxH = 0;

    public Long getId() {
        return id;
    }

    public int getUserStatus() {
        return userStatus;
    }
}
