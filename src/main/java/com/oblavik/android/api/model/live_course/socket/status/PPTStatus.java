/*
 * Current slide position: the deck id, the page number and the slide item id. pageNum reads 0 when
 * absent, so a missing page cannot be told from page 0 by its value alone.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

public class PPTStatus {
    @SerializedName(value = "id")
    private Long id = null;

    @SerializedName(value = "ppt_id")
    private String pptId = null;

    @SerializedName(value = "page_num")
    private int pageNum = 0;

    @SerializedName(value = "ppt_item_id")
    private String pptItemId = null;

    public Long getId() {
        return id;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getPptItemId() {
        return pptItemId;
    }
}
