/*
 * Tags grouped by level under a belong label: each Level pairs an int level with its AssessTag
 * list.
 */
package com.oblavik.android.api.model.live_course.info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagsData {

    @SerializedName("belong")
    private String belong;
    @SerializedName("levels")
    private List<Level> levels = null;

    public String getBelong() {
        return belong;
    }

    public List<Level> getLevels() {
        return levels;
    }

    public class Level {
        @SerializedName("level")
        private int level;
        @SerializedName("tags")
        private List<AssessTag> tags = null;

        public int getLevel() {
            return level;
        }

        public List<AssessTag> getTags() {
            return tags;
        }
    }

}
