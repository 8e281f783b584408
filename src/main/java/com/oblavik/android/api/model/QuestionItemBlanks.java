/*
 * Question item that adds the blank and translated_blank int arrays to the base fields, along with
 * a visibility check on the attached answer.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionItemBlanks extends QuestionItemBase implements Parcelable {

  private static final long serialVersionUID = 1L;

  private int[] blank;

  private int[] translated_blank;

  public int[] getBlank() {
    return blank;
  }

  public int[] getTranslated_blank() {
    return translated_blank;
  }

  /**
   * 有答案且答案未标记为不可见时返回 true
   */
  public boolean isVisible() {
    // visible starts at -1, so an answer whose visible was never set counts as visible; only 0
    // hides it.
    return answer != null && answer.visible != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The two arrays follow the base fields, and createIntArray in the constructor gives back null
    // for an array written as null.
    super.writeToParcel(dest, flags);
    dest.writeIntArray(this.blank);
    dest.writeIntArray(this.translated_blank);
  }

  protected QuestionItemBlanks(Parcel in) {
    super(in);
    this.blank = in.createIntArray();
    this.translated_blank = in.createIntArray();
  }

  public static final Parcelable.Creator<QuestionItemBlanks> CREATOR = new Parcelable.Creator<QuestionItemBlanks>() {
    @Override
    public QuestionItemBlanks createFromParcel(Parcel source) {
      return new QuestionItemBlanks(source);
    }

    @Override
    public QuestionItemBlanks[] newArray(int size) {
      return new QuestionItemBlanks[size];
    }
  };

  @Override
  public void clearScore() {
    super.clearScore();
  }
}
