/*
 * Holds one answer option of a question, with its label, text and image link. It parcels its four
 * fields in a fixed order that the Parcel constructor mirrors.
 */
package com.oblavik.android.api.model.new_evaluate;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluateOption implements Parcelable {

    /**
     * The class exposes this raw integer flag only through isAnswer, which maps it to a boolean.
     */
    private int answer;
    private String label;
    private String image_url;
    private String text;

    /**
     * Only a stored value of exactly 1 counts as correct; 0, 2 or any other integer gives false.
     */
    public boolean isAnswer() {
        return answer==1;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return image_url;
    }

    public String getText() {
        return text;
    }

	public int describeContents() {
        return 0;
    }

	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.answer);
        dest.writeString(this.label);
        dest.writeString(this.image_url);
        dest.writeString(this.text);
    }

    protected EvaluateOption(Parcel in) {
        this.answer = in.readInt();
        this.label = in.readString();
        this.image_url = in.readString();
        this.text = in.readString();
    }

	public static final Parcelable.Creator<EvaluateOption> CREATOR = new Creator<EvaluateOption>() {

        public EvaluateOption createFromParcel(Parcel source) {
            return new EvaluateOption(source);
        }

		public EvaluateOption[] newArray(int size) {
            return new EvaluateOption[size];
        }
    };

}
