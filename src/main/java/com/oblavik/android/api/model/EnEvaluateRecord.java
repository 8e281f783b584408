/*
 * Parcelable record of an id, a title and a grade, with the JSON keys id and name mapped to bagId
 * and title. writeToParcel writes the base fields and then bagId, title and grade, and the Parcel
 * constructor reads them back in exactly that order. A new field must therefore go at the same
 * position in both methods.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EnEvaluateRecord extends BaseData {
  @SerializedName(value = "id")
  private String bagId;
  @SerializedName(value = "name")
  private String title;
  private int grade;

  public String getBagId() {
    return bagId;
  }

  public String getTitle() {
    return title;
  }

  public int getGrade() {
    return grade;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.bagId);
    dest.writeString(this.title);
    dest.writeInt(this.grade);
  }
  public EnEvaluateRecord() {
  }
  protected EnEvaluateRecord(Parcel in) {
    super(in);
    this.bagId = in.readString();
    this.title = in.readString();
    this.grade = in.readInt();
  }
  public static final Parcelable.Creator<EnEvaluateRecord> CREATOR = new Parcelable.Creator<EnEvaluateRecord>() {
    @Override
    public EnEvaluateRecord createFromParcel(Parcel source) {return new EnEvaluateRecord(source);}
    @Override
    public EnEvaluateRecord[] newArray(int size) {return new EnEvaluateRecord[size];}
  };
}
