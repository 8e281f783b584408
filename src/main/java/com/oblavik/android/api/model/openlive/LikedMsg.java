package com.oblavik.android.api.model.openlive;

/**
 * A like sent in an open-live class: just its sender (sender_id, sender_name, sender_avatar).
 */
public class LikedMsg extends SenderInfo {

    public LikedMsg(SenderInfo senderInfo) {
        super(senderInfo);
    }
}
