/*
 * Parcelable wrapper around a list of classmates, each with an id, a real name and an avatar. Both
 * classes write their base fields first through super and then their own fields, and their Parcel
 * constructors read back in the same order. The outer list goes through writeTypedList and is
 * rebuilt with Classmate.CREATOR, so element order is kept and a null list comes back as null.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassmatesData extends BaseData {


  /**
   * Has no setter, and getClassmates returns this same list object rather than a copy, so changes
   * a caller makes to it show up here.
   */
  private ArrayList<Classmate> classmates;

  public ArrayList<Classmate> getClassmates() {
    return classmates;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeTypedList(this.classmates);
  }

  public ClassmatesData() {
  }

  protected ClassmatesData(Parcel in) {
    super(in);
    this.classmates = in.createTypedArrayList(Classmate.CREATOR);
  }

  public static final Parcelable.Creator<ClassmatesData> CREATOR = new Parcelable.Creator<ClassmatesData>() {
    @Override
    public ClassmatesData createFromParcel(Parcel source) {
      return new ClassmatesData(source);
    }

    @Override
    public ClassmatesData[] newArray(int size) {
      return new ClassmatesData[size];
    }
  };

  public static class Classmate extends BaseData {
    private String id;
    /**
     * The JSON key real_name is stored in name, which getName returns.
     */
    @SerializedName(value = "real_name")
    private String name;
    private String avatar;

    public String getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public String getAvatar() {
      return avatar;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // The order id, name, avatar must match the reads in the Parcel constructor below.
      super.writeToParcel(dest, flags);
      dest.writeString(this.id);
      dest.writeString(this.name);
      dest.writeString(this.avatar);
    }

    public Classmate() {
    }

    protected Classmate(Parcel in) {
      super(in);
      this.id = in.readString();
      this.name = in.readString();
      this.avatar = in.readString();
    }

    public static final Parcelable.Creator<Classmate> CREATOR = new Parcelable.Creator<Classmate>() {
      @Override
      public Classmate createFromParcel(Parcel source) {
        return new Classmate(source);
      }

      @Override
      public Classmate[] newArray(int size) {
        return new Classmate[size];
      }
    };
  }
}
