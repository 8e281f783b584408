/*
 * Material record reached through ChapterInfo.getMaterial; the numeric id and status read 0 when
 * unset.
 */
package com.oblavik.android.api.model.live_course.info;

public class MaterialInfo {
    private long id;
    private String name;
    private String press;
    private long status;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPress() {
        return press;
    }

    public long getStatus() {
        return status;
    }
}
