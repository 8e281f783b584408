/*
 * Read-only chapter record whose fields this class never assigns: primitive ids read 0 when unset
 * and object fields read null.
 */
package com.oblavik.android.api.model.live_course.info;

public class ChapterInfo {
    private String cover;
    private long id;
    private String name;
    private String source_path;
    /**
     * Nested material record, returned as stored by getMaterial and possibly null.
     */
    private MaterialInfo material;
    private long preview_id;
    private long homework;

    public String getCover() {
        return cover;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSource_path() {
        return source_path;
    }

    public MaterialInfo getMaterial() {
        return material;
    }

    public long getPreviewId() {
        return preview_id;
    }

    public long getHomework() {
        return homework;
    }
}
