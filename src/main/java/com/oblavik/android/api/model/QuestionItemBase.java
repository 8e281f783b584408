/*
 * Base question item carrying text, a translation, an audio URL, a local recording path and an
 * attached answer. The score getters read through the answer and fall back to -1 or null when no
 * answer is attached. The parcel holds only this class's own strings and URL lists; neither the
 * base fields nor the answer are included.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionItemBase extends BaseData implements Parcelable, Serializable {

  private static final long serialVersionUID = 1L;

  private String id;
  private String content;
  private String translated_content;
  private String audio_url;

  /**
   * Set through setMyAudioFile and written as the last value in the parcel.
   */
  private String myAudioFile;

  protected List<String> mAllAudioUrls = null;
  protected List<String> mAllImgUrls = null;

  protected AnswerData answer;

  public QuestionItemBase() {}

  /**
   * Reads no base fields, since writeToParcel below does not call super either, so the two stay in
   * step. answer is not read, so an item rebuilt from a parcel has no answer.
   */
  protected QuestionItemBase(Parcel in) {
    this.id = in.readString();
    this.content = in.readString();
    this.translated_content = in.readString();
    this.audio_url = in.readString();
    this.mAllAudioUrls = in.createStringArrayList();
    this.mAllImgUrls = in.createStringArrayList();
    this.myAudioFile = in.readString();
  }

  public List<WordScore> getScoreResult() {
    return answer != null ? answer.word_scores : null;
  }

  /**
   * Returns -1 both when no answer is attached and when the answer has no score yet, because
   * AnswerData.total_score starts at -1.
   */
  public int getScore() {
    return answer != null ? answer.total_score : -1;
  }

  public String getMyAudioFile() {
    return myAudioFile;
  }

  public void setMyAudioFile(String myAudioFile) {
    this.myAudioFile = myAudioFile;
  }

  public String getId() {
    return id;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getTranslated_content() {
    return translated_content;
  }

  public String getAudio_url() {
    return audio_url;
  }

  /**
   * Built once. The first call wraps audio_url in a new list, or leaves the list empty when
   * audio_url is null or empty. Later calls return that same list even if audio_url changes.
   */
  public List<String> getAllAudioUrl() {
    if (mAllAudioUrls == null) {
      mAllAudioUrls = new ArrayList<String>();
      if (!TextUtils.isEmpty(audio_url)) {
        mAllAudioUrls.add(audio_url);
      }
    }
    return mAllAudioUrls;
  }

  public List<String> getAllImgUrl() {
    if (mAllImgUrls == null) {
      mAllImgUrls = new ArrayList<String>();
    }
    return mAllImgUrls;
  }

  @Override
  public String toString() {
    return "QuestionItemBase{" +
            "id='" + id + '\'' +
            ", content='" + content + '\'' +
            ", translated_content='" + translated_content + '\'' +
            ", audio_url='" + audio_url + '\'' +
            ", mAllAudioUrls=" + mAllAudioUrls +
            ", mAllImgUrls=" + mAllImgUrls +
            ", answer=" + answer +
            ", myAudioFile='" + myAudioFile + '\'' +
            '}';
  }

  public void setAnswer(AnswerData answer) {
    this.answer = answer;
  }

  public int getCount() {
    return 1;
  }

  /**
   * Drops the whole answer, so afterwards getScore returns -1 and getScoreResult returns null.
   */
  public void clearScore() {
    answer = null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.content);
    dest.writeString(this.translated_content);
    dest.writeString(this.audio_url);
    dest.writeStringList(this.mAllAudioUrls);
    dest.writeStringList(this.mAllImgUrls);
    dest.writeString(this.myAudioFile);
  }

}
