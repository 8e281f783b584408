/*
 * Holds one tip line of a level report: a label and an integer pass value, both settable. They are
 * parceled after the base fields as pass then label, and the Parcel constructor reads them in that
 * order.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;

public class ReportLevelTips extends BaseData {
    public static final Creator<ReportLevelTips> CREATOR = new Creator<ReportLevelTips>() {

        @Override
        public ReportLevelTips createFromParcel(Parcel source) {
            return new ReportLevelTips(source);
        }

        @Override
        public ReportLevelTips[] newArray(int size) {
            return new ReportLevelTips[size];
        }
    };
    private int pass;
    private String label;

    public int getPass() {
        return pass;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(pass);
        dest.writeString(label);
    }

    public ReportLevelTips() {
    }

    /**
     * Reads pass, then label. This order must stay in step with writeToParcel, because parcel
     * values carry no names.
     */
    protected ReportLevelTips(Parcel in) {
        super(in);
        pass = in.readInt();
        label = in.readString();
    }

}
