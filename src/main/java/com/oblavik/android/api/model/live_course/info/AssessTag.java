/*
 * One assessment tag mapped from the JSON keys id and name; id is boxed, so a missing key leaves
 * it null.
 */
package com.oblavik.android.api.model.live_course.info;

import com.google.gson.annotations.SerializedName;

public class AssessTag {
    @SerializedName("id")
    private Long id;
    @SerializedName("name")
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
