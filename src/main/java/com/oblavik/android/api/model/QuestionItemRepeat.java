/*
 * Models a question that adds one image URL to the base question data. The URL is parceled right
 * after the base fields and read back in the same order by the Parcel constructor.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;

public class QuestionItemRepeat extends QuestionItemBase {
    public static final Creator<QuestionItemRepeat> CREATOR = new Creator<QuestionItemRepeat>() {
        @Override
        public QuestionItemRepeat createFromParcel(Parcel in) {
            return new QuestionItemRepeat(in);
        }

        @Override
        public QuestionItemRepeat[] newArray(int size) {
            return new QuestionItemRepeat[size];
        }
    };
    private static final long serialVersionUID = 1L;
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.image_url);
    }

    public QuestionItemRepeat() {
    }

    /**
     * Must read image_url last, because writeToParcel writes it after the base fields.
     */
    protected QuestionItemRepeat(Parcel in) {
        super(in);
        this.image_url = in.readString();
    }
}
