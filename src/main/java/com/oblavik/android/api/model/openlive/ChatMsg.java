/*
 * Adds a message text to a copy of a sender's identity; Gson maps the text to the "msg" key.
 */
package com.oblavik.android.api.model.openlive;

import com.google.gson.annotations.SerializedName;

public class ChatMsg extends SenderInfo {

    @SerializedName("msg")
    private String msg = "";

    public ChatMsg(SenderInfo senderInfo, String msg) {
        super(senderInfo);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
