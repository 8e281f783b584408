/*
 * School record holding a comma-separated string of grade names and a list of grade ids.
 * getGradeList pairs the two by position into GradeData objects on its first call and caches the
 * result. Only id, name, grade string and id list are parcelled, so the cache is rebuilt after
 * unparcelling.
 */
package com.oblavik.android.api.model.register;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolData implements Parcelable {

    int id;
    String schoolname;
    String grades;
    List<Integer> gradesList;
    ArrayList<GradeData> mGradeList;

    public ArrayList<GradeData> getGradeList() {
        // Built once; later calls return the same list even if grades or gradesList change
        // afterwards.
        if (mGradeList == null) {
            String[] gradeStrs = TextUtils.isEmpty(getGrades()) ? new String[0] : getGrades().split(",");
            List<Integer> list = getGradesList() == null ? new ArrayList<>() : getGradesList();
            // Pairs only up to the shorter input: names "A,B,C" with ids [1,2] give (1,A) and
            // (2,B); a null or empty input gives an empty list.
            int size = Math.min(gradeStrs.length, list.size());
            mGradeList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                mGradeList.add(new GradeData(list.get(i), gradeStrs[i]));
            }
        }

        return mGradeList;
    }

    public int getId() {
        return id;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public String getGrades() {
        return grades;
    }

    public List<Integer> getGradesList() {
        return gradesList;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(schoolname);
        parcel.writeString(grades);
        parcel.writeList(gradesList);
    }

    public SchoolData() {
    }

    protected SchoolData(Parcel in) {
        id = in.readInt();
        schoolname = in.readString();
        grades = in.readString();
        gradesList = new ArrayList<Integer>();
        in.readList(gradesList, Integer.class.getClassLoader());
    }

    public static final Creator<SchoolData> CREATOR = new Creator<SchoolData>() {
        @Override
        public SchoolData createFromParcel(Parcel in) {
            return new SchoolData(in);
        }

        @Override
        public SchoolData[] newArray(int size) {
            return new SchoolData[size];
        }
    };
}
