/*
 * Parcelable profile that the register call yields: user id, names, avatar, session token, school
 * and class details, teacher, grade, and whether a password is set. The JSON keys id, teacher_name
 * and class_avatar are mapped to uid, teacher and classAvatar, and the other fields match their
 * keys by name. There are getters for every field but no setters, so a changed profile needs a new
 * object.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginData extends BaseData {

  /**
   * The JSON key is id but the value is held as an int, so Gson must be able to read the server's
   * id as a number.
   */
  @SerializedName(value = "id")
  private int uid;
  private String username;
  private String realname;
  private String avatar;
  /**
   * A plain string field that is copied into every parcel made from this object.
   */
  private String token;
  private String school_name;
  private String class_id;
  private String class_name;
  private String book;
  private String number;
  @SerializedName(value = "teacher_name")
  private String teacher;
  @SerializedName(value = "class_avatar")
  private String classAvatar;
  private String grade_name;
  private String english_name;
  /**
   * Parceled as a single byte, 1 for true and 0 for false.
   */
  private boolean password_setted;

  public String getEnglishName() {
    return english_name;
  }

  public boolean isPasswordSetted() {
    return password_setted;
  }

  public String getGradeName() {
    return grade_name;
  }

  public String getTeacher() {
    return teacher;
  }

  public String getNumber() {
    return number;
  }

  public String getSchoolName() {
    return school_name;
  }

  public String getClassId() {
    return class_id;
  }

  public String getClassName() {
    return class_name;
  }

  public String getBook() {
    return book;
  }

  public int getUid() {
    return uid;
  }

  public String getUsername() {
    return username;
  }

  public String getRealname() {
    return realname;
  }

  public String getAvatar() {
    return avatar;
  }

  public String getToken() {
    return token;
  }


  public String getClassAvatar() {
    return classAvatar;
  }

  public LoginData() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Fifteen fields follow the base fields in a fixed order. The Parcel constructor must mirror
   * that order exactly, or every later field is read into the wrong slot. The token is part of the
   * parceled state.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(this.uid);
    dest.writeString(this.username);
    dest.writeString(this.realname);
    dest.writeString(this.avatar);
    dest.writeString(this.token);
    dest.writeString(this.school_name);
    dest.writeString(this.class_id);
    dest.writeString(this.class_name);
    dest.writeString(this.book);
    dest.writeString(this.number);
    dest.writeString(this.teacher);
    dest.writeString(this.classAvatar);
    dest.writeString(this.grade_name);
    dest.writeString(this.english_name);
    dest.writeByte(this.password_setted ? (byte) 1 : (byte) 0);
  }

  /**
   * Base fields come first through super(in), matching super.writeToParcel, and password_setted
   * becomes true for any non-zero byte.
   */
  protected LoginData(Parcel in) {
    super(in);
    this.uid = in.readInt();
    this.username = in.readString();
    this.realname = in.readString();
    this.avatar = in.readString();
    this.token = in.readString();
    this.school_name = in.readString();
    this.class_id = in.readString();
    this.class_name = in.readString();
    this.book = in.readString();
    this.number = in.readString();
    this.teacher = in.readString();
    this.classAvatar = in.readString();
    this.grade_name = in.readString();
    this.english_name = in.readString();
    this.password_setted = in.readByte() != 0;
  }

  /**
   * Android uses this to rebuild a LoginData from a parcel, for example one passed as an Intent
   * extra.
   */
  public static final Parcelable.Creator<LoginData> CREATOR = new Parcelable.Creator<LoginData>() {
    @Override
    public LoginData createFromParcel(Parcel source) {
      return new LoginData(source);
    }

    @Override
    public LoginData[] newArray(int size) {
      return new LoginData[size];
    }
  };
}
