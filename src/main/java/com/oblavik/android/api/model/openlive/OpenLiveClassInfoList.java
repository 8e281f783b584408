/*
 * Groups live classes into two lists, not yet started and finished. Each list is returned as
 * stored and may be null.
 */
package com.oblavik.android.api.model.openlive;

import java.util.List;

public class OpenLiveClassInfoList {
    private List<OpenLiveClassInfo> unstarted;// 未上课
    private List<OpenLiveClassInfo> finished;// 已结束课程

    public List<OpenLiveClassInfo> getFinished() {
        return finished;
    }

    public List<OpenLiveClassInfo> getUnstarted() {
        return unstarted;
    }
}
