/*
 * Parsed state of a drawing surface: an id, an integer status and a list of Data entries. Each
 * entry names a tool and carries a list of graph strings, and both lists stay null when their keys
 * are absent.
 */
package com.oblavik.android.api.model.live_course.socket.status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoardStatus {
    @SerializedName(value = "id")
    private String id = null;

    @SerializedName(value = "status")
    private int status = 0;

    @SerializedName(value = "data")
    private List<Data> data = null;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {
        @SerializedName(value = "id")
        private String id = null;

        @SerializedName(value = "tool")
        private String tool = null;

        /**
         * Each element is kept as a raw string; nothing in this class parses it further.
         */
        @SerializedName(value = "graph_list")
        private List<String> graphList = null;

        public String getId() {
            return id;
        }

        public List<String> getGraphList() {
            return graphList;
        }
    }
}
