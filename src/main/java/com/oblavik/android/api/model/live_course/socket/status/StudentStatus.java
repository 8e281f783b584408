/*
 * Per-student state from the init event, holding ids, a socket id and integer status values and
 * counters. Numeric fields start at -1 and the socket id at null. When Gson builds the object
 * through its no-argument constructor, a key missing from the JSON therefore stays -1 or null.
 * attachOldStatus then fills only those unset fields from an earlier record of the same student,
 * merging a partial update over the previous state.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class StudentStatus {
    @SerializedName(value = "id")
    private long id = -1L;

    @SerializedName(value = "student_id")
    private long studentId = -1L;

    @SerializedName(value = "socket_id")
    private String socketId = null;

    @SerializedName(value = "user_status")
    private int userStatus = -1;

    @SerializedName(value = "audio_status")
    private int audioStatus = -1;

    @SerializedName(value = "hand_status")
    private int handStatus = -1;

    @SerializedName(value = "like_number")
    private int likeNumber = -1;

    @SerializedName(value = "video_status")
    private int videoStatus = -1;

    @SerializedName(value = "is_speaking")
    private int isSpeaking = -1;

    public long getId() {
        return id;
    }

    public long getStudentId() {
        return studentId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public int getHandStatus() {
        return handStatus;
    }

    public int getLikeNumber() {
        return likeNumber;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public void setHandStatus(int handStatus) {
        this.handStatus = handStatus;
    }

    /**
     * Does nothing when old is null or has a different studentId, and copies only from old into
     * this. For example, with this.audioStatus at -1 and old.audioStatus at 1, audioStatus becomes
     * 1. A received handStatus of 0 stays 0, because only negative values count as unset.
     */
    public void attachOldStatus(StudentStatus old) {
        if (old != null && old.studentId == this.studentId) {
            if (id < 0) {
                id = old.id;
            }

            if (socketId == null) {
                socketId = old.socketId;
            }

            if (userStatus < 0) {
                userStatus = old.userStatus;
            }

            if (audioStatus < 0) {
                audioStatus = old.audioStatus;
            }

            if (handStatus < 0) {
                handStatus = old.handStatus;
            }

            if (likeNumber < 0) {
                likeNumber = old.likeNumber;
            }

            if (videoStatus < 0) {
                videoStatus = old.videoStatus;
            }

            if (isSpeaking < 0) {
                isSpeaking = old.isSpeaking;
            }
        }
    }
}
