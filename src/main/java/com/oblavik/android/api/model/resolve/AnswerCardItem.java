/*
 * Answer card item read by Gson and passed between Android components as a Parcelable. parentType
 * is set by callers through setParentType and exists only in memory: Gson skips it and
 * writeToParcel leaves it out, so it reads 0 after unparcelling.
 */
package com.oblavik.android.api.model.resolve;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerCardItem implements Parcelable {

    private String id;
    private int index;
    private int state;
    private String extra;

    @SerializedName(value = "sub_type")
    private int subType;

    /**
     * transient already keeps Gson from using the field; the Expose settings only matter when Gson
     * is configured to require that annotation.
     */
    @Expose(serialize = false, deserialize = false)
    private transient int parentType;

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public int getParentType() {
        return parentType;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getState() {
        return state;
    }

    public String getExtra() {
        return extra;
    }

    public int getSubType() {
        return subType;
    }

    @Override
    public String toString() {
        // Includes parentType, so the output shows the in-memory value as well.
        return "AnswerCardItem{id='" + id + "', index=" + index + ", state=" + state + ", extra='" + extra + "', subType=" + subType + ", parentType=" + parentType + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order id, index, state, extra, subType must match the reads in the Parcel
        // constructor exactly.
        parcel.writeString(id);
        parcel.writeInt(index);
        parcel.writeInt(state);
        parcel.writeString(extra);
        parcel.writeInt(subType);
    }

    public AnswerCardItem() {
    }

    protected AnswerCardItem(Parcel in) {
        id = in.readString();
        index = in.readInt();
        state = in.readInt();
        extra = in.readString();
        subType = in.readInt();
    }

    public static final Creator<AnswerCardItem> CREATOR = new Creator<AnswerCardItem>() {
        @Override
        public AnswerCardItem createFromParcel(Parcel in) {
            return new AnswerCardItem(in);
        }

        @Override
        public AnswerCardItem[] newArray(int size) {
            return new AnswerCardItem[size];
        }
    };
}
