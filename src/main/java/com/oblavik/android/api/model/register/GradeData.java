/*
 * Grade entry built either from an id and a name or from a Parcel; the public school_id is set by
 * callers and is parcelled along with the other two fields.
 */
package com.oblavik.android.api.model.register;

import android.os.Parcel;
import android.os.Parcelable;

public class GradeData implements Parcelable {

    private int grade_id;
    private String grade_name;
    public int school_id;

    /**
     * school_id stays 0 when this constructor is used.
     */
    public GradeData(int gradeId, String gradeName) {
        grade_id = gradeId;
        grade_name = gradeName;
    }

    public int getId() {
        return grade_id;
    }

    public String getGradeName() {
        return grade_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order grade_id, grade_name, school_id must match the read order in the Parcel
        // constructor, or the values shift into the wrong fields.
        parcel.writeInt(grade_id);
        parcel.writeString(grade_name);
        parcel.writeInt(school_id);
    }

    protected GradeData(Parcel in) {
        grade_id = in.readInt();
        grade_name = in.readString();
        school_id = in.readInt();
    }

    public static final Creator<GradeData> CREATOR = new Creator<GradeData>() {
        @Override
        public GradeData createFromParcel(Parcel in) {
            return new GradeData(in);
        }

        @Override
        public GradeData[] newArray(int size) {
            return new GradeData[size];
        }
    };
}
