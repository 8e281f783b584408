/*
 * Holds one level entry of a bag report, in the JSON shape shown below: icon, name, rank percent,
 * score, time spent, type and a cache key. Gson fills it by field name, and getCacheKey reads the
 * cache_key field. It parcels the seven fields in a fixed order and rebuilds them in the same
 * order.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;

/**
 * <pre>
 * {
 *      "icon":"http://icon.jpeg",
 *      "name":"试炼场",
 *      "score":90,
 *      "rank_percent":35,
 *      "type": 0,
 *      "spend_time": 1515,
 *      "cache_key": 2
 *  }
 * </pre>
 *
 */
public class ReportLevelItem extends BaseData {

    public static final Creator<ReportLevelItem> CREATOR = new Creator<ReportLevelItem>() {

        @Override
        public ReportLevelItem createFromParcel(Parcel source) {
            return new ReportLevelItem(source);
        }

        @Override
        public ReportLevelItem[] newArray(int size) {
            return new ReportLevelItem[size];
        }
    };
    private String icon;
    private String name;
    private int rank_percent;
    private int score;
    private int spend_time;
    private int type;
    private int cache_key;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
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

    public int getType() {
        return type;
    }

    public int getCacheKey() {
        return cache_key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only these seven fields and no base-class fields. The Parcel constructor likewise
     * does not call super(in), so both sides stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeInt(this.rank_percent);
        dest.writeInt(this.score);
        dest.writeInt(this.spend_time);
        dest.writeInt(this.type);
        dest.writeInt(this.cache_key);
    }

    /**
     * Reads in write order: two strings, then five ints. With the JSON sample above, score 90
     * comes back right after rank_percent 35.
     */
    protected ReportLevelItem(Parcel in) {
        this.icon = in.readString();
        this.name = in.readString();
        this.rank_percent = in.readInt();
        this.score = in.readInt();
        this.spend_time = in.readInt();
        this.type = in.readInt();
        this.cache_key = in.readInt();
    }
}
