/*
 * Holds one image URL, eimg, and parcels it right after the base fields; QuestionItemTalk returns
 * it from getHeadUrl.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionItemPoster extends BaseData implements Parcelable {

	public static final Creator<QuestionItemPoster> CREATOR = new Creator<QuestionItemPoster>() {

		@Override
		public QuestionItemPoster createFromParcel(Parcel source) {
			return new QuestionItemPoster(source);

		}

		@Override
		public QuestionItemPoster[] newArray(int size) {
			return new QuestionItemPoster[size];
		}

	};

	private String eimg;

	public String getEimg() {
		return eimg;
	}

	public QuestionItemPoster() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.eimg);
	}

	/**
	 * Reads eimg after the base fields, matching writeToParcel.
	 */
	protected QuestionItemPoster(Parcel in) {
		super(in);
		this.eimg = in.readString();
	}
}
