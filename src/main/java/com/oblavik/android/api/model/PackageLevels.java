/*
 * Parcelable level of a package with an id, icon, score, type, background, name, description,
 * status, tick, goals and a cache key. Status takes the STATE_ constants. setStatus never moves a
 * level out of STATE_DONE, and getStateImageRes turns the status into the drawable for the level
 * icon.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblavik.android.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PackageLevels extends BaseData {
  public static final int STATE_BLOCK = -1;
  public static final int STATE_DOING = 1;
  public static final int STATE_DONE = 2;
  public static final int STATE_FAIL = 3;
  public static final int STATE_UNDO = 0;

  private String id;
  private String icon;
  private int score;
  private int type;
  private String background;
  private String name;
  @SerializedName(value = "description")
  private String desc;      //描述
  private int status;        //状态 (-1:block; 0:未做; 1: 做了还想再做一次; 2:完成; 3:挂科)
  private int tick = -1;      //耗时
  private ArrayList<String> goals;//目标
  private int cache_key;

  public int getStatus() {
    return status;
  }

  /**
   * Example: status 0 followed by setStatus(3) gives 3, and a later setStatus(1) gives 1. Once
   * status is 2, setStatus(0) or setStatus(3) leaves it at 2, while STATE_BLOCK can be replaced.
   * The Parcel constructor assigns the field directly, so this check does not apply there.
   */
  public void setStatus(int status) {
    //挂科状态可以覆盖 未做\正在做  但是不可以覆盖已完成状态
    if (this.status != STATE_DONE)

      this.status = status;
  }

  public String getName() {
    return name;
  }

  public String getDesc() {
    return desc;
  }

  public String getId() {
    return id;
  }

  public String getIcon() {
    return icon;
  }

  public int getScore() {
    return score;
  }

  public int getType() {
    return type;
  }

  public String getBackground() {
    return background;
  }

  public int getTick() {
    return tick;
  }

  public ArrayList<String> getGoals() {
    return goals;
  }

  public int getCacheKey() {
    return cache_key;
  }

  /**
   * Starts from the lock icon, so STATE_BLOCK and any status outside 0 to 3 fall through the
   * switch to it. Statuses 0 and 1 share the doing icon, 2 shows the finish icon and 3 shows the
   * failed icon.
   */
  public int getStateImageRes() {
    int defaultState = R.drawable.level_icon_lock;
    switch (getStatus()) {
      case STATE_DOING:
      case STATE_UNDO:
        defaultState = R.drawable.level_icon_doing;
        break;
      case STATE_DONE:
        defaultState = R.drawable.level_icon_finish;
        break;
      case STATE_FAIL:
        defaultState = R.drawable.level_icon_failed;
        break;
    }
    return defaultState;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.id);
    dest.writeString(this.icon);
    dest.writeInt(this.score);
    dest.writeInt(this.type);
    dest.writeString(this.background);
    dest.writeString(this.name);
    dest.writeString(this.desc);
    dest.writeInt(this.status);
    dest.writeInt(this.tick);
    // goals goes through Java serialization rather than a string-list write. The constructor casts
    // the result back to ArrayList<String>, and a null list stays null.
    dest.writeSerializable(this.goals);
    dest.writeInt(this.cache_key);
  }

  public PackageLevels() {
  }

  protected PackageLevels(Parcel in) {
    super(in);
    this.id = in.readString();
    this.icon = in.readString();
    this.score = in.readInt();
    this.type = in.readInt();
    this.background = in.readString();
    this.name = in.readString();
    this.desc = in.readString();
    this.status = in.readInt();
    this.tick = in.readInt();
    this.goals = (ArrayList<String>) in.readSerializable();
    this.cache_key = in.readInt();
  }

  public static final Parcelable.Creator<PackageLevels> CREATOR = new Parcelable.Creator<PackageLevels>() {
    @Override
    public PackageLevels createFromParcel(Parcel source) {
      return new PackageLevels(source);
    }

    @Override
    public PackageLevels[] newArray(int size) {
      return new PackageLevels[size];
    }
  };
}
