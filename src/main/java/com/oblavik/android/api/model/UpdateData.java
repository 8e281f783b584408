/*
 * Carries an app update description (package checksum, download URL, release date, release note,
 * version code and name, and a mode value) on top of BaseData, and parcels these after BaseData's
 * own fields.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateData extends BaseData {

    private String apk_md5;
    private String apk_url;
    private int release_date;

    // 版本更新文本
    private String release_note = "";
    private int version_code;
    private String version_name;
    private int mode;

    public UpdateData() {
    }

    /**
     * Reads the seven fields in the same order writeToParcel writes them, after super(in).
     */
    protected UpdateData(Parcel in) {
        super(in);
        this.apk_md5 = in.readString();
        this.apk_url = in.readString();
        this.release_date = in.readInt();
        this.release_note = in.readString();
        this.version_code = in.readInt();
        this.version_name = in.readString();
        this.mode = in.readInt();
    }

    public int getMode() {
        return mode;
    }

    public String getMd5() {
        return apk_md5;
    }

    public String getUrl() {
        return apk_url;
    }

    public int getReleaseDate() {
        return release_date;
    }

    /**
     * Turns escaped line breaks into real ones, first a backslash followed by a newline, then the
     * two characters backslash and n; so a, backslash, n, b comes back as a, newline, b. The ""
     * default keeps this call working when the note is never assigned.
     */
    public String getReleaseNote() {
        return release_note.replace("\\\n", "\n").replace("\\n", "\n");
    }

    public int getVersionCode() {
        return version_code;
    }

    public String getVersionName() {
        return version_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.apk_md5);
        dest.writeString(this.apk_url);
        dest.writeInt(this.release_date);
        dest.writeString(this.release_note);
        dest.writeInt(this.version_code);
        dest.writeString(this.version_name);
        dest.writeInt(this.mode);
    }

    public static final Parcelable.Creator<UpdateData> CREATOR = new Parcelable.Creator<UpdateData>() {
        @Override
        public UpdateData createFromParcel(Parcel source) {
            return new UpdateData(source);
        }

        @Override
        public UpdateData[] newArray(int size) {
            return new UpdateData[size];
        }
    };
}
