/*
 * Holds a lighter list entry that Gson fills from JSON with cover, id, title and total text.
 * Unlike the record item, it has no progress or status.
 */
package com.oblavik.android.api.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecordListItemData {
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("total_text")
    @Expose
    private String totalText;
    @SerializedName("title")
    @Expose
    private String title;


    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }


    public String getTotalText() {
        return totalText;
    }

    public String getTitle() {
        return title;
    }
}
