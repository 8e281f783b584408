/*
 * Holds one evaluation paper's data, a warm-up list and a question list of EvaluateModel items
 * plus identifying and status strings, and moves it between Android components as a Parcel.
 * writeToParcel and the Parcel constructor must handle fields in the same order, because a Parcel
 * is read back by position, not by name.
 */
package com.oblavik.android.api.model.new_evaluate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EvaluateInfoData implements Parcelable {

    private String id;
    private List<EvaluateModel> warmup;
    private List<EvaluateModel> questions;
    private String extra;
    /** 评测剩余时间 */
    private int left_time;
    private String empty_reason;
    private String bag_name;

    public String getId() {
        return id;
    }

    public List<EvaluateModel> getWarmup() {
        return warmup;
    }

    public List<EvaluateModel> getQuestions() {
        return questions;
    }

    public String getExtra() {
        return extra;
    }

    public int getLeftTime() {
        return left_time;
    }

    public String getEmptyReason() {
        return empty_reason;
    }

    public String getBagName() {
        return bag_name;
    }

    public EvaluateInfoData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // writeTypedList hands each element to EvaluateModel.writeToParcel. A null list is
        // recorded so that createTypedArrayList returns null on the reading side.
        dest.writeTypedList(this.warmup);
        dest.writeTypedList(this.questions);
        dest.writeString(this.extra);
        dest.writeInt(this.left_time);
        dest.writeString(this.empty_reason);
        dest.writeString(this.bag_name);
    }


	protected EvaluateInfoData(Parcel in) {
        this.id = in.readString();
        // Both lists are read with EvaluateModel.CREATOR to match the writeTypedList calls.
        // Swapping the warmup and questions reads here would silently exchange their contents.
        this.warmup = in.createTypedArrayList(EvaluateModel.CREATOR);
        this.questions = in.createTypedArrayList(EvaluateModel.CREATOR);
        this.extra = in.readString();
        this.left_time = in.readInt();
        this.empty_reason = in.readString();
        this.bag_name = in.readString();
    }

	public static final Parcelable.Creator<EvaluateInfoData> CREATOR = new Creator<EvaluateInfoData>() {
        public EvaluateInfoData createFromParcel(Parcel source) {
            return new EvaluateInfoData(source);
        }

        public EvaluateInfoData[] newArray(int size) {
            return new EvaluateInfoData[size];
        }
    };
}
