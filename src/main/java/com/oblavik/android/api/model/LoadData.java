/*
 * Plain holder with getters only, not Parcelable. No method sets a field; load starts false and
 * the numbers start at zero.
 */
package com.oblavik.android.api.model;

public class LoadData {
  private String content;
  private long duration;
  private String loading_img;
  private int type;
  private boolean load = false;

  public String getContent() {
    return content;
  }

  public int getType() {
    return type;
  }

  public long getDuration() {
    return duration;
  }

  public boolean isLoad() {
    return load;
  }

  public String getLoadingImg() {
    return loading_img;
  }
}
