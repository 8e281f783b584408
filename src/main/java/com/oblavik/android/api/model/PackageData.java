/*
 * Parcelable description of a study package: its identity, cover and unit labels, score and stars,
 * a level list, a block value, the package and course types, and the current level, question and
 * progress. Three JSON keys are renamed through SerializedName, and every other field maps by its
 * own name. The parcel carries the base fields, then each of this class's own fields in
 * declaration order, with levels nested as PackageLevels objects.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackageData extends BaseData {
  private String id;
  private String name;
  private String cover;
  private String unit_id;
  private String unit_label;
  private String unit_name;
  private String label;
  private int score;
  private int star;
  private ArrayList<PackageLevels> levels;
  private String icon;
  private int block;
  private String bag_type;
  @SerializedName(value = "current_level")
  private int current_level_type;
  private String current_question_id;
  @SerializedName(value = "current_progress")
  private int studyProgress = -1;
  private int type = 0;
  /**
   * Above 20000 for a VIP course package.
   */
  private int course_type;

  public int getType() {
    return type;
  }

  public int getCourseType() {
    return course_type;
  }

  public int getCurrentLevelType() {
    return current_level_type;
  }

  public String getCurrent_question_id() {
    return current_question_id;
  }

  public int getStudyProgress() {
    return studyProgress;
  }

  public String getIcon() {
    return icon;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getCover() {
    return cover;
  }

  public String getUnit_id() {
    return unit_id;
  }

  public String getUnit_label() {
    return unit_label;
  }

  public String getUnit_name() {
    return unit_name;
  }

  /**
   * The only setter. It swaps in the given list without copying it, and the next writeToParcel
   * writes that list.
   */
  public void setLevels(ArrayList<PackageLevels> levels) {
    this.levels = levels;
  }

  public ArrayList<PackageLevels> getLevels() {
    return levels;
  }

  public int getScore() {
    return score;
  }

  public int getStar() {
    return star;
  }

  public int getBlock() {
    return block;
  }

  public String getBagType() {
    return bag_type;
  }

  public String getLabel() {
    return label;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.cover);
    dest.writeString(this.unit_id);
    dest.writeString(this.unit_label);
    dest.writeString(this.unit_name);
    dest.writeString(this.label);
    dest.writeInt(this.score);
    dest.writeInt(this.star);
    // A null list is written as length -1, so createTypedArrayList below gives back null rather
    // than an empty list. Each element is written through its own PackageLevels.writeToParcel.
    dest.writeTypedList(this.levels);
    dest.writeString(this.icon);
    dest.writeInt(this.block);
    dest.writeString(this.bag_type);
    dest.writeInt(this.current_level_type);
    dest.writeString(this.current_question_id);
    dest.writeInt(this.studyProgress);
    dest.writeInt(this.type);
    dest.writeInt(this.course_type);
  }

  public PackageData() {
  }

  /**
   * Reads strictly in the order writeToParcel writes. Adding a field to one method but not the
   * other shifts every later read; for example, score would then read from the slot written for
   * label.
   */
  protected PackageData(Parcel in) {
    super(in);
    this.id = in.readString();
    this.name = in.readString();
    this.cover = in.readString();
    this.unit_id = in.readString();
    this.unit_label = in.readString();
    this.unit_name = in.readString();
    this.label = in.readString();
    this.score = in.readInt();
    this.star = in.readInt();
    this.levels = in.createTypedArrayList(PackageLevels.CREATOR);
    this.icon = in.readString();
    this.block = in.readInt();
    this.bag_type = in.readString();
    this.current_level_type = in.readInt();
    this.current_question_id = in.readString();
    this.studyProgress = in.readInt();
    this.type = in.readInt();
    this.course_type = in.readInt();
  }

  public static final Parcelable.Creator<PackageData> CREATOR = new Parcelable.Creator<PackageData>() {
    @Override
    public PackageData createFromParcel(Parcel source) {
      return new PackageData(source);
    }

    @Override
    public PackageData[] newArray(int size) {
      return new PackageData[size];
    }
  };
}
