/*
 * Status payload holding video and audio upload speeds, the room, the role, the person and a
 * timestamp. It has only a constructor and no getters, so it is built once and then serialized.
 */
package com.oblavik.android.api.model.live_course.socket.data;

import com.google.gson.annotations.SerializedName;

public class RoleDynamicData {
    /**
     * Speeds are strings and the ids are boxed Longs, so any of them may be passed as null.
     */
    @SerializedName("video_upload_speed")
    private String videoUploadSpeed;

    @SerializedName("audio_upload_speed")
    private String audioUploadSpeed;

    @SerializedName("room_id")
    private Long roomId;

    @SerializedName("role")
    private String role;

    @SerializedName("person_id")
    private Long personId;

    @SerializedName("timestamp")
    private Long timestamp;

    public RoleDynamicData(String videoUploadSpeed, String audioUploadSpeed, Long roomId, String role, Long personId,
                           Long timestamp) {
        this.videoUploadSpeed = videoUploadSpeed;
        this.audioUploadSpeed = audioUploadSpeed;
        this.roomId = roomId;
        this.role = role;
        this.personId = personId;
        this.timestamp = timestamp;
    }
}
