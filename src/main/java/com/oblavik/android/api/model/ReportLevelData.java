/*
 * Holds one level's result: score, pass flag, star count, level name, icon and a list of
 * ReportLevelTips. It also has setters, so callers can build or adjust it directly. Fields are
 * parceled after the base fields in the order score, pass, tips, star, level_name, icon.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;

import java.util.ArrayList;

public class ReportLevelData extends BaseData {

	public static final Creator<ReportLevelData> CREATOR = new Creator<ReportLevelData>() {

		@Override
		public ReportLevelData createFromParcel(Parcel source) {
			return new ReportLevelData(source);
		}

		@Override
		public ReportLevelData[] newArray(int size) {
			return new ReportLevelData[size];
		}
	};
	private int score;
	private int pass;
	private ArrayList<ReportLevelTips> tips;
	private int star;
	private String level_name;
	private String icon;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getScore() {
		return score;
	}

	public int getPass() {
		return pass;
	}

	/**
	 * Only a pass value of exactly 1 counts as passed; 0 or any other number gives false.
	 */
	public boolean isPassed() {
		return pass == 1;
	}

	public ArrayList<ReportLevelTips> getTips() {
		return tips;
	}

	public int getStar() {
		return star;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setPass(int pass) {
		this.pass = pass;
	}

	public void setTips(ArrayList<ReportLevelTips> tips) {
		this.tips = tips;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	public ReportLevelData() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(score);
		dest.writeInt(pass);
		dest.writeTypedList(tips);
		dest.writeInt(star);
		dest.writeString(level_name);
		dest.writeString(icon);
	}

	/**
	 * Reads back in the order writeToParcel uses; tips comes back as null if it was null when
	 * written.
	 */
	protected ReportLevelData(Parcel in) {
		super(in);
		score = in.readInt();
		pass = in.readInt();
		tips = in.createTypedArrayList(ReportLevelTips.CREATOR);
		star = in.readInt();
		level_name = in.readString();
		icon = in.readString();
	}
}
