/*
 * Describes one live class, with its names, cover and teacher links, start and end times and a
 * live status, and carries it between Android components as a Parcel. The status is the only field
 * with a setter, so it is the one value callers can change after the object is built. The Parcel
 * constructor reads fields in the order writeToParcel writes them, so the two must change
 * together.
 */
package com.oblavik.android.api.model.openlive;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenLiveClassInfo implements Parcelable {

    /**
     * These values 1 to 4 are numerically equal to LIVE_NOT_START, LIVING, LIVE_END and
     * LIVE_RECORD in CourseStatus, so a status from either set compares directly with the other.
     */
    public static final int STATE_NOT_START = 1;
    public static final int STATE_START = 2;
    public static final int STATE_END = 3;
    // 展示回放时采用
    public static final int STATE_RECORDED = 4;

    private String id;
    private int live_id;
    private String name;
    private String cover;
    private String teacher_avatar;
    private String teacher_name;
    private String intro;
    private long start_time;
    private long end_time;
    /**
     * Starts as STATE_NOT_START for an object made with the no-argument constructor; unparcelling
     * overwrites it with the written value.
     */
    private int live_status = STATE_NOT_START;

    public OpenLiveClassInfo() {
    }

    protected OpenLiveClassInfo(Parcel in) {
        this.id = in.readString();
        this.live_id = in.readInt();
        this.name = in.readString();
        this.cover = in.readString();
        this.teacher_avatar = in.readString();
        this.teacher_name = in.readString();
        this.intro = in.readString();
        this.start_time = in.readLong();
        this.end_time = in.readLong();
        this.live_status = in.readInt();
    }

    public String getId() {
        return id;
    }

    public int getLiveId() {
        return live_id;
    }

    public String getName() {
        return name;
    }

    public String getTeacherAvatar() {
        return teacher_avatar;
    }

    public String getTeacherName() {
        return teacher_name;
    }

    public String getIntro() {
        return intro;
    }

    public String getCover() {
        return cover;
    }

    public long getStartTime() {
        return start_time;
    }

    public long getEndTime() {
        return end_time;
    }

    public int getLiveStatus() {
        return live_status;
    }

    /**
     * No range check is made, so any integer is stored as given.
     */
    public void setLiveStatus(int live_status) {
        this.live_status = live_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.live_id);
        dest.writeString(this.name);
        dest.writeString(this.cover);
        dest.writeString(this.teacher_avatar);
        dest.writeString(this.teacher_name);
        dest.writeString(this.intro);
        dest.writeLong(this.start_time);
        dest.writeLong(this.end_time);
        dest.writeInt(this.live_status);
    }

	public static final Parcelable.Creator<OpenLiveClassInfo> CREATOR = new Parcelable.Creator<OpenLiveClassInfo>() {

        public OpenLiveClassInfo createFromParcel(Parcel source) {
            return new OpenLiveClassInfo(source);
        }

		public OpenLiveClassInfo[] newArray(int size) {
            return new OpenLiveClassInfo[size];
        }
    };
}
