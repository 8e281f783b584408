/*
 * Request body built once through its constructor and never read back: it has no getters, so the
 * snake-case fields are read only when the object is serialized.
 */
package com.oblavik.android.api.model.live_course.body;

import java.util.List;

@SuppressWarnings("unused")
public class AssessData {
    private long course_id;
    private int type;
    private int level;
    private long assessee_id;
    /**
     * A list of numeric ids, the same Long type that AssessTag.getId returns.
     */
    private List<Long> tags;
    private String comment;

    public AssessData(long course_id, int type, int level, long assessee_id, List<Long> tags, String comment) {
        this.course_id = course_id;
        this.type = type;
        this.level = level;
        this.assessee_id = assessee_id;
        this.tags = tags;
        this.comment = comment;
    }
}
