/*
 * Models a choice question whose answers are a list of Option entries, plus an optional label,
 * phonetic, tips, image and a list of ConcreteItem analysis rows that Gson fills from the
 * "analysis" key. Options hold data from the server (text, media URLs, answer flag) and also
 * per-session state (result, animation tags, reversal flag), which clearSnapData resets. Each
 * class writes its base fields first and then its own fields in a fixed order, and its Parcel
 * constructor reads them back in that same order. Media URL lists and the first tip are computed
 * on first request and then cached.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblavik.android.activity.helper.ErrorResolveData;
import com.oblavik.android.activity.logic.ILottieBean;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionItemChoice extends QuestionItemBase {
    public static final Creator<QuestionItemChoice> CREATOR = new Creator<QuestionItemChoice>() {
        @Override
        public QuestionItemChoice createFromParcel(Parcel in) {
            return new QuestionItemChoice(in);
        }

        @Override
        public QuestionItemChoice[] newArray(int size) {
            return new QuestionItemChoice[size];
        }
    };
    private static final long serialVersionUID = 1L;
    private String label;
    private int multi;
    private ArrayList<Option> options;
    private String phonetic;
    private ArrayList<String> tips;
    private String image_url;
    /**
     * Gson fills this from "choice_type". When the key is absent it keeps -1, because the no-arg
     * constructor runs the field initializer.
     */
    @SerializedName("choice_type")
    private int type = -1;
    /**
     * Cache for getTip, where null means not yet computed. It is not written to the parcel, so an
     * unparceled copy starts at null and computes it again on first call.
     */
    private String mTip = null;

    @SerializedName("analysis")
    private List<ConcreteItem> mItems;

    public QuestionItemChoice() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the base class reads its
     * own. A change to one side must be mirrored on the other, or every later field shifts.
     */
    protected QuestionItemChoice(Parcel in) {
        super(in);
        label = in.readString();
        multi = in.readInt();
        options = in.createTypedArrayList(Option.CREATOR);
        phonetic = in.readString();
        tips = in.createStringArrayList();
        type = in.readInt();
        image_url = in.readString();
        mItems = in.createTypedArrayList(ConcreteItem.CREATOR);
    }

    public List<ConcreteItem> getItems() {
        return mItems;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }


    public ArrayList<Option> getOptions() {
        return options;
    }


    public String getPhonetic() {
        return phonetic;
    }


    public ArrayList<String> getTips() {
        return tips;
    }

    /**
     * Returns the first tip, cached after the first call; empty when there are no tips.
     */
    public String getTip() {
        // After the first call mTip is never null again, so later edits to tips are not reflected.
        // With tips ["a","b"] the result is "a".
        if (mTip == null) {
            if (tips != null && !tips.isEmpty()) {
                mTip = tips.get(0);
            } else {
                mTip = "";
            }
        }

        return mTip;
    }

    /**
     * Puts every option back to its starting values: result RESULT_DEFAULT, lottie tag -1, extra
     * tag 0 and reversal off. Does nothing when options is null.
     */
    public void clearSnapData() {
        ArrayList<Option> options = getOptions();
        if (options != null) {
            for (Option option : options) {
                option.clearSnapData();
            }
        }
    }

    public String getImage_url() {
        return image_url;
    }

    @Override
    public String toString() {
        return "QuestionItemChoice{" +
                "label='" + label + '\'' +
                ", multi=" + multi +
                ", options=" + options +
                ", phonetic='" + phonetic + '\'' +
                ", tips=" + tips +
                ", image_url='" + image_url + '\'' +
                ", type=" + type +
                ", mTip='" + mTip + '\'' +
                "} " + super.toString();
    }

    @Override
    public List<String> getAllAudioUrl() {
        // Built once, starting from the base class's list and appending each option's audio URL
        // while skipping null or empty ones. Later calls return the same list, so options changed
        // afterwards are not picked up.
        if (mAllAudioUrls == null) {
            mAllAudioUrls = super.getAllAudioUrl();
            if (options != null) {
                for (Option o : options) {
                    if (!TextUtils.isEmpty(o.getAudio_url())) {
                        mAllAudioUrls.add(o.getAudio_url());
                    }
                }
            }
        }
        return mAllAudioUrls;
    }

    @Override
    public List<String> getAllImgUrl() {
        // Only caches the base class's list; no option image URLs are added here.
        if (mAllImgUrls == null) {
            mAllImgUrls = super.getAllImgUrl();
        }
        return mAllImgUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor: base fields, label, multi, options, phonetic, tips,
     * type, image_url, then mItems.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.label);
        dest.writeInt(this.multi);
        dest.writeTypedList(this.options);
        dest.writeString(this.phonetic);
        dest.writeStringList(this.tips);
        dest.writeInt(this.type);
        dest.writeString(this.image_url);
        dest.writeTypedList(this.mItems);
    }

    /**
     * One selectable answer. label, text, the media URLs and answer come from data, while result
     * and the three tag fields are runtime state that callers set and clearSnapData resets.
     */
    public static class Option extends BaseData implements Parcelable, ILottieBean {
        public static final int RESULT_SUCCESS = 1;
        public static final int RESULT_FAILED = 2;
        public static final int RESULT_DEFAULT = 3;
        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
        /**
         * runtime use
         */
        private int result = RESULT_DEFAULT;

        /**
         * Animation tag set through ILottieBean. Like mExtraTag and mReversalEnabled it is not
         * parceled, so an unparceled Option starts with the same values clearSnapData sets.
         */
        private int mLottieTag = -1;
        private int mExtraTag;
        private boolean mReversalEnabled;
        private String label;
        private String text;
        private String audio_url;
        private String image_url;
        private int answer;

        public Option() {
        }

        /**
         * Reads label, text, audio_url, image_url, answer and then result, in writeToParcel's
         * order. result survives parceling but the tag fields do not.
         */
        protected Option(Parcel in) {
            super(in);
            label = in.readString();
            text = in.readString();
            audio_url = in.readString();
            image_url = in.readString();
            answer = in.readInt();
            result = in.readInt();
        }

        public void clearSnapData() {
            mLottieTag = -1;
            mExtraTag = 0;
            mReversalEnabled = false;
            result = RESULT_DEFAULT;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getLabel() {
            return label;
        }

        public String getText() {
            return text;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getImage_url() {
            return image_url;
        }

        /**
         * True only when answer is 1; 0, 2 or any other value counts as not the answer.
         */
        public boolean isAnswer() {
            return answer == 1;
        }

        @Override
        public void setLottieTag(int tag) {
            mLottieTag = tag;
        }

        public int getLottieTag() {
            return mLottieTag;
        }

        @Override
        public void setExtraTag(int tag) {
            this.mExtraTag = tag;
        }

        public int getExtraTag() {
            return mExtraTag;
        }


        @Override
        public void setEnableReversal(boolean enable) {
            this.mReversalEnabled = enable;
        }

        public boolean isReversalEnabled() {
            return mReversalEnabled;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.label);
            dest.writeString(this.text);
            dest.writeString(this.audio_url);
            dest.writeString(this.image_url);
            dest.writeInt(this.answer);
            dest.writeInt(this.result);
        }

        @Override
        public String toString() {
            return "Option{" +
                    "label='" + label + '\'' +
                    ", text='" + text + '\'' +
                    ", audio_url='" + audio_url + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", answer=" + answer +
                    ", result=" + result +
                    ", mLottieTag=" + mLottieTag +
                    ", mExtraTag=" + mExtraTag +
                    "} " + super.toString();
        }
    }

    /**
     * One analysis row shown through ErrorResolveItem: getTitle returns showText (JSON "key") and
     * getContent returns text (JSON "value"). The TYPE_ constants name values for type.
     */
    public static class ConcreteItem extends BaseData implements ErrorResolveData.ErrorResolveItem {

        public static final int TYPE_WORD = 0;
        public static final int TYPE_PRONOUNCE = 1;
        public static final int TYPE_IMAGE = 2;
        public static final int TYPE_TRANSLATE = 3;
        public static final int TYPE_PHRASE = 4;
        public static final int TYPE_SAMPLE = 5;

        public static final Creator<ConcreteItem> CREATOR = new Creator<ConcreteItem>() {
            @Override
            public ConcreteItem createFromParcel(Parcel source) {
                return new ConcreteItem(source);
            }

            @Override
            public ConcreteItem[] newArray(int size) {
                return new ConcreteItem[size];
            }
        };

        public int type;

        @SerializedName("key")
        public String showText;

        @SerializedName("value")
        public String text;


        public ConcreteItem() {
        }

        /**
         * Reads showText, type, then text, matching writeToParcel; the int sits between the two
         * strings.
         */
        protected ConcreteItem(Parcel in) {
            super(in);

            showText = in.readString();
            type = in.readInt();
            text = in.readString();

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(showText);
            dest.writeInt(type);
            dest.writeString(text);
        }

        @Override
        public String getTitle() {
            return showText;
        }

        @Override
        public String getContent() {
            return text;
        }
    }
}
