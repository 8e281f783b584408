/*
 * Extends LoginData with profile details (age, gender, grade list, school id and textbook version)
 * and parcels them after LoginData's fields. The int fields start at -1 and keep it when no value
 * is assigned.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblavik.android.api.model.register.GradeData;

import java.util.ArrayList;

public class UserInfoData extends LoginData {
    /**
     * 年龄，个人资料
     */
    private int        age                     = -1;

    /**
     * 性别，个人资料
     */
    private int        gender                 = -1;

    /**
     * 就读年级列表
     */
    private ArrayList<GradeData> grades_obj;

    /**
     * 就读学校ID
     */
    private int school_id = -1;

    /**
     * 教材版本
     */
    private String textbook_version;

    /**
     * Gson uses this no-arg constructor, so the -1 field initialisers apply to objects parsed from
     * JSON.
     */
    public UserInfoData() {
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Returns the stored list itself, which is null when neither JSON nor a parcel supplied one.
     */
    public ArrayList<GradeData> getGradeList() {
        return grades_obj;
    }

    public int getSchoolId() {
        return school_id;
    }

    public String getTextbookVersion() {
        return textbook_version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.age);
        dest.writeInt(this.gender);
        dest.writeTypedList(this.grades_obj);
        dest.writeInt(this.school_id);
        dest.writeString(this.textbook_version);
    }

    /**
     * Must read age, gender, grades, school id and textbook version in the order writeToParcel
     * writes them, after super(in).
     */
    protected UserInfoData(Parcel in) {
        super(in);
        this.age = in.readInt();
        this.gender = in.readInt();
        this.grades_obj = in.createTypedArrayList(GradeData.CREATOR);
        this.school_id = in.readInt();
        this.textbook_version = in.readString();
    }

    public static final Parcelable.Creator<UserInfoData> CREATOR = new Parcelable.Creator<UserInfoData>() {
        @Override
        public UserInfoData createFromParcel(Parcel source) {
            return new UserInfoData(source);
        }

        @Override
        public UserInfoData[] newArray(int size) {
            return new UserInfoData[size];
        }
    };
}
