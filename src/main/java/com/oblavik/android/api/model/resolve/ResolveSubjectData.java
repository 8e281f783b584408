/*
 * Subject shown on a resolve screen: Gson fills it from JSON keys such as content, options and
 * para_sentence, and it answers the SubjectInfo getters the activity uses. Its options are the
 * nested ResolveItemData, which answer the OptionItem getters and carry a per-option display state
 * in memory only. Both classes are Parcelable, writing the parent BaseData part first and then
 * their own fields in a fixed order that their Parcel constructors read back.
 */
package com.oblavik.android.api.model.resolve;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblavik.android.activity.resolve.BaseEvaluateResolveActivity;
import com.oblavik.android.api.model.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResolveSubjectData extends BaseData implements BaseEvaluateResolveActivity.SubjectInfo {

    @SerializedName(value = "tips")
    private List<String> tips;
    @SerializedName(value = "content")
    private String subjectText;
    @SerializedName(value = "audio_url")
    private String audioUrl;
    @SerializedName(value = "options")
    private List<ResolveItemData> items;
    @SerializedName(value = "para_sentence")
    private List<SentenceScore> sentances;
    @SerializedName(value = "total_score")
    private int totalScore;
    @SerializedName(value = "image_url")
    private String imageUrl;

    @Override
    public List<? extends BaseEvaluateResolveActivity.OptionItem> getOptionItems() {
        // Returns the option list as is, so a missing options key gives null rather than an empty
        // list.
        return items;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public List<SentenceScore> getSentances() {
        return sentances;
    }

    @Override
    public String getDescription() {
        // Only the first tip is used; a null or empty tips list yields an empty string rather than
        // null.
        return tips == null || tips.isEmpty() ? "" : tips.get(0);
    }

    @Override
    public String getSubjectText() {
        return subjectText;
    }

    @Override
    public String getAudioUrl() {
        return audioUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "ResolveSubjectData{" +
                "tips=" + tips +
                ", subjectText='" + subjectText + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", items=" + items +
                ", sentances=" + sentances +
                ", totalScore=" + totalScore +
                "} " + super.toString();
    }

    public ResolveSubjectData() {
    }

    public static class ResolveItemData extends BaseData implements BaseEvaluateResolveActivity.OptionItem {

        @SerializedName(value = "is_answer")
        private boolean isAnswer;
        @SerializedName(value = "is_choosen")
        private boolean isSelectItem;
        private String label;
        private String text;
        @SerializedName(value = "image_url")
        private String imageUrl;
        /**
         * Lives only in memory: transient keeps Gson away from it and writeToParcel skips it, so
         * it is 0 after unparcelling.
         */
        @Expose(serialize = false, deserialize = false)
        private transient byte optionState;

        @Override
        public byte getOptionState() {
            return optionState;
        }

        @Override
        public void setOptionState(byte optionState) {
            this.optionState = optionState;
        }

        @Override
        public boolean isAnswer() {
            return isAnswer;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Override
        public boolean isSelectItem() {
            return isSelectItem;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            super.writeToParcel(parcel, i);
            // Booleans travel as bytes, 1 for true and 0 for false; the reader treats any non-zero
            // byte as true.
            parcel.writeByte(this.isAnswer ? (byte) 1 : (byte) 0);
            parcel.writeByte((byte) (isSelectItem?1:0));
            parcel.writeString(this.label);
            parcel.writeString(this.text);
            parcel.writeString(this.imageUrl);
        }

        public ResolveItemData() {
        }

        protected ResolveItemData(Parcel in) {
            // super(in) must run first, since the parent's data was written before these fields.
            super(in);
            this.isAnswer = in.readByte() != 0;
            this.isSelectItem=in.readByte() != 0;
            this.label = in.readString();
            this.text = in.readString();
            this.imageUrl = in.readString();
        }

        public static final Creator<ResolveItemData> CREATOR = new Creator<ResolveItemData>() {
            @Override
            public ResolveItemData createFromParcel(Parcel in) {
                return new ResolveItemData(in);
            }

            @Override
            public ResolveItemData[] newArray(int size) {
                return new ResolveItemData[size];
            }
        };
    }

    /**
     * Reads in the same order writeToParcel writes: BaseData part, tips, text, audio URL, options,
     * sentence scores, total score, image URL; a change on either side must be mirrored on the
     * other.
     */
    protected ResolveSubjectData(Parcel in) {
        super(in);
        tips = in.createStringArrayList();
        subjectText = in.readString();
        audioUrl = in.readString();
        // Uses ResolveItemData.CREATOR to rebuild each option, matching writeTypedList on the
        // write side.
        items = in.createTypedArrayList(ResolveItemData.CREATOR);
        sentances = new ArrayList<>();
        // The list is created first because readList adds into a given list; the SentenceScore
        // class loader is used to rebuild the elements.
        in.readList(sentances, SentenceScore.class.getClassLoader());
        totalScore = in.readInt();
        imageUrl = in.readString();
    }

    public static final Creator<ResolveSubjectData> CREATOR = new Creator<ResolveSubjectData>() {
        @Override
        public ResolveSubjectData createFromParcel(Parcel in) {
            return new ResolveSubjectData(in);
        }

        @Override
        public ResolveSubjectData[] newArray(int size) {
            return new ResolveSubjectData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The BaseData part goes first so that super(in) in the Parcel constructor reads it back
        // before these fields.
        super.writeToParcel(parcel, i);
        parcel.writeStringList(tips);
        parcel.writeString(this.subjectText);
        parcel.writeString(this.audioUrl);
        parcel.writeTypedList(items);
        // Written with writeList, so it must be read back with readList rather than a typed
        // reader.
        parcel.writeList(sentances);
        parcel.writeInt(this.totalScore);
        parcel.writeString(imageUrl);
    }

}
