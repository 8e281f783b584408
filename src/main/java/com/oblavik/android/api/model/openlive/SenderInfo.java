/*
 * Identifies who sent a live-room message by id, display name and avatar. Gson maps these fields
 * to the sender_id, sender_name and sender_avatar keys.
 */
package com.oblavik.android.api.model.openlive;

import com.google.gson.annotations.SerializedName;

public class SenderInfo {
    @SerializedName("sender_id")
    private long senderId;
    @SerializedName("sender_name")
    private String senderName = "";
    @SerializedName("sender_avatar")
    private String senderAvatar = "";

    public SenderInfo(long senderId, String senderName, String senderAvatar) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.senderAvatar = senderAvatar;
    }

    /**
     * Copies the three values of another SenderInfo, which lets subclasses such as ChatMsg start
     * from an existing sender.
     */
    public SenderInfo(SenderInfo senderInfo) {
        this(senderInfo.senderId, senderInfo.senderName, senderInfo.senderAvatar);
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
}
