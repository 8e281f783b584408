/*
 * Holds one live class's status snapshot, with viewer and like counts, stream state and playback
 * urls, together with constant codes for class state, stream state and stream type. The LIVE_ and
 * STREAM_ codes reuse the same numbers, so a value only has meaning next to the field it came
 * from: live_status or stream_status.
 */
package com.oblavik.android.api.model.openlive.socket;

public class CourseStatus {
    // 课程没有开始
    public static final int LIVE_NOT_START = 1;
    // 课程开始，正在直播
    public static final int LIVING = 2;
    // 课程结束，还未出录播
    public static final int LIVE_END = 3;
    // 课程结束，已经出录播
    public static final int LIVE_RECORD = 4;
    // 直播流未开启
    public static final int STREAM_DISABLE = 0;
    // 直播流上线
    public static final int STREAM_ONLINE = 1;
    // 直播流下线
    public static final int STREAM_OFFLINE = 2;
    // 直播流重新上线
    public static final int STREAM_REONLINE = 3;
    // 直播流离开房间
    public static final int STREAM_EXIT = 4;

    /**
     * RTMP 不推荐使用
     */
    public static final int TYPE_RTMP = 0;
    /**
     * RTMP 流 （直播中推荐）
     */
    public static final int TYPE_FLV = 1;
    /**
     * 点播 RTMP 流
     */
    public static final int TYPE_VOD_FLV = 2;
    /**
     * 回放地址 HLS
     */
    public static final int TYPE_VOD_HLS = 3;
    /**
     * 回放地址 MP4（推荐使用）
     */
    public static final int TYPE_VOD_MP4 = 4;
    /**
     * 直播 RTMP 多通道流 （暂不推荐自动判断使用，语音连线使用）
     */
    public static final int TYPE_RTMP_ACC = 5;

    private int online_count;
    private int like_count;
    private int liked_enable;
    private int live_status;
    /**
     * Defaults to STREAM_DISABLE (0), which isOnline treats as offline.
     */
    private int stream_status = STREAM_DISABLE;
    private String live_url;
    private String record_url;
    private int live_type;

    /**
     * True only for STREAM_ONLINE and STREAM_REONLINE. For example, isOnline(3) is true, while
     * isOnline(2), STREAM_OFFLINE, is false.
     */
    public static boolean isOnline(int stream_status) {
        return stream_status == STREAM_ONLINE || stream_status == STREAM_REONLINE;
    }

    public int getOnlineCount() {
        return online_count;
    }

    public int getLikeCount() {
        return like_count;
    }

    public boolean isLikedEnable() {
        // Only a stored 1 enables liking; 0 or any other value gives false.
        return liked_enable ==1;
    }

    public int getLiveStatus() {
        return live_status;
    }

    public int getStreamStatus() {
        return stream_status;
    }

    public String getLiveUrl() {
        return live_url;
    }

    public int getLiveType() {
        return live_type;
    }

    public String getRecordUrl() {
        return record_url;
    }
}
