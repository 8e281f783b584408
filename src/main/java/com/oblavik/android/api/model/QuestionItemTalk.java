/*
 * Models a talk question item with a role number and an optional poster whose image URL is exposed
 * through getHeadUrl. Role and poster are parceled after the base fields, in that order.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;

public class QuestionItemTalk extends QuestionItemBase {

    public static final int TYPE_A = 1;
    public static final int TYPE_B = 2;

    private static final long serialVersionUID = 1L;
    public static final Creator<QuestionItemTalk> CREATOR = new Creator<QuestionItemTalk>() {
        @Override
        public QuestionItemTalk createFromParcel(Parcel in) {
            return new QuestionItemTalk(in);
        }

        @Override
        public QuestionItemTalk[] newArray(int size) {
            return new QuestionItemTalk[size];
        }
    };
    private int role;
    private QuestionItemPoster poster;

    /**
     * True only for role 1; role 2 or any other value gives false.
     */
    public boolean isTypeA() {
        return role == TYPE_A;
    }

    public int getRole() {
        return role;
    }

    public QuestionItemPoster getPoster() {
        return poster;
    }

    /**
     * Returns null when there is no poster, otherwise the poster's eimg, which may itself be null.
     */
    public String getHeadUrl() {
        return getPoster() != null ? getPoster().getEimg() : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.role);
        // writeParcelable records a null poster as a marker, and readParcelable in the constructor
        // turns it back into null.
        dest.writeParcelable(this.poster, flags);
    }

    public QuestionItemTalk() {
    }

    protected QuestionItemTalk(Parcel in) {
        super(in);
        this.role = in.readInt();
        this.poster = in.readParcelable(QuestionItemPoster.class.getClassLoader());
    }
}
