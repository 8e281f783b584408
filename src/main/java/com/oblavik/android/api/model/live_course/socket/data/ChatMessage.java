/*
 * Chat message model whose fields map to snake-case keys through SerializedName. The constructor
 * builds a message to send, and the getters expose every field except the room id.
 */
package com.oblavik.android.api.model.live_course.socket.data;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    @SerializedName("roomid")
    private Long roomid;

    @SerializedName("msg")
    private String msg;

    @SerializedName("sender_id")
    private long senderId;

    @SerializedName("sender_name")
    private String senderName;

    @SerializedName("sender_avatar")
    private String senderAvatar;

    public String getMsg() {
        return msg;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public ChatMessage(Long roomid, String msg, long senderId, String senderName, String senderAvatar) {
        this.roomid = roomid;
        this.msg = msg;
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderAvatar = senderAvatar;
    }
}
