/*
 * Holds a report for one bag: id and names, rank percent, score, time spent, star count and a list
 * of per-level ReportLevelItem entries. It only exposes getters, so its values come from JSON or
 * from a parcel. writeToParcel and the Parcel constructor handle the same nine fields in the same
 * order after the base fields: four strings, four ints, then the level list.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;

import java.util.List;

public class ReportBagData extends BaseData {

    public static final Creator<ReportBagData> CREATOR = new Creator<ReportBagData>() {
        @Override
        public ReportBagData createFromParcel(Parcel in) {
            return new ReportBagData(in);
        }

        @Override
        public ReportBagData[] newArray(int size) {
            return new ReportBagData[size];
        }
    };
    private String bag_id;
    private String name;
    private String unit_label;
    private String unit_name;
    private int rank_percent;
    private int score;
    private int spend_time;
    private int star;
    private List<ReportLevelItem> levels;

    public String getName() {
        return name;
    }

    public String getUnit_label() {
        return unit_label;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public int getRank_percent() {
        return rank_percent;
    }

    public int getScore() {
        return score;
    }

    public int getSpend_time() {
        return spend_time;
    }

    public int getStar() {
        return star;
    }

    public List<ReportLevelItem> getLevels() {
        return levels;
    }

    public String getBag_id() {
        return bag_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.bag_id);
        dest.writeString(this.name);
        dest.writeString(this.unit_label);
        dest.writeString(this.unit_name);
        dest.writeInt(this.rank_percent);
        dest.writeInt(this.score);
        dest.writeInt(this.spend_time);
        dest.writeInt(this.star);
        // Written as a typed list so the constructor can rebuild it with ReportLevelItem.CREATOR;
        // a null list reads back as null.
        dest.writeTypedList(this.levels);
    }

    public ReportBagData() {
    }

    /**
     * Values are read by position with no keys. Any field added here must be added at the same
     * position in writeToParcel, or later fields get the wrong values.
     */
    protected ReportBagData(Parcel in) {
        super(in);
        this.bag_id = in.readString();
        this.name = in.readString();
        this.unit_label = in.readString();
        this.unit_name = in.readString();
        this.rank_percent = in.readInt();
        this.score = in.readInt();
        this.spend_time = in.readInt();
        this.star = in.readInt();
        this.levels = in.createTypedArrayList(ReportLevelItem.CREATOR);
    }
}
