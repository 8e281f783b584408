/*
 * Models a syllabus response as a Parcelable tree: SyllabusData holds a date and a list of Lesson
 * objects read from the JSON key "courses", and each Lesson bundles a Preview, Homework and Course
 * plus a numeric type and a title. The @SerializedName keys map JSON names onto fields for Gson,
 * and Android parcelling carries the same tree between components. Each class writes its fields in
 * a fixed order and reads them back in that order in its protected Parcel constructor, so adding
 * or reordering a field means changing both methods together.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Inherited BaseData fields come first in the parcel, so super.writeToParcel and super(in) must
 * stay the first calls in their methods.
 */
public class SyllabusData extends BaseData implements Parcelable {
    /**
     * Lesson列表
     */
    @SerializedName("courses")
    private List<Lesson> lessons;

    /**
     * 日期
     */
    private long date;

    public long getDate() {
        return date;
    }

    /**
     * Returns the live list, not a copy; it is null when the JSON lacked "courses" or a null list
     * was parcelled.
     */
    public List<Lesson> getLessons() {
        return lessons;
    }

    /**
     * Gson uses this no-arg constructor when it builds the object from JSON.
     */
    public SyllabusData() {
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors; every nested class here does
     * the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes lessons before date; writeTypedList also records a null list, which
     * createTypedArrayList turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.lessons);
        dest.writeLong(this.date);
    }

    protected SyllabusData(Parcel in) {
        super(in);
        // Lesson.CREATOR rebuilds each list element, so it must read exactly what
        // Lesson.writeToParcel wrote.
        this.lessons = in.createTypedArrayList(Lesson.CREATOR);
        this.date = in.readLong();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild SyllabusData from a parcel;
     * newArray serves typed array creation.
     */
    public static final Creator<SyllabusData> CREATOR = new Creator<SyllabusData>() {
        @Override
        public SyllabusData createFromParcel(Parcel source) {
            return new SyllabusData(source);
        }

        @Override
        public SyllabusData[] newArray(int size) {
            return new SyllabusData[size];
        }
    };

    // ================================ 子类: Preview ================================ \\
    public static class Preview implements Parcelable {
        /**
         * The JSON key "status" fills state, so the JSON name and the getter name differ.
         */
        @SerializedName("status")
        private int state;
        private String description;
        private String source;

        public int getState() {
            return state;
        }

        public String getDescription() {
            return description;
        }

        public String getSource() {
            return source;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is state, description, source; the Parcel constructor below reads the same three
         * values in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.state);
            dest.writeString(this.description);
            dest.writeString(this.source);
        }

        public Preview() {
        }

        protected Preview(Parcel in) {
            this.state = in.readInt();
            this.description = in.readString();
            this.source = in.readString();
        }

        public static final Creator<Preview> CREATOR = new Creator<Preview>() {
            @Override
            public Preview createFromParcel(Parcel source) {
                return new Preview(source);
            }

            @Override
            public Preview[] newArray(int size) {
                return new Preview[size];
            }
        };
    }


    // ================================ 子类: Homework ================================ \\
    public static class Homework implements Parcelable {

        /**
         * Homework state is also read from "status" and can be changed locally through setState.
         * The parcel carries packData, state, desc and bagId in that order.
         */
        @SerializedName("bag_id")
        private String bagId;

        /**
         * JSON key "bag" maps to the nested package object, which may be null and travels through
         * writeParcelable.
         */
        @SerializedName("bag")
        private PackageData packData;

        @SerializedName("status")
        private int state;

        @SerializedName("description")
        private String desc;

        public String getBagId() {
            return bagId;
        }


        public PackageData getPackageData() {
            return packData;
        }

        public int getState() {
            return state;
        }

        /**
         * Overwrites the value parsed from "status" in this object only; the next writeToParcel
         * carries the new value.
         */
        public void setState(int state) {
            this.state = state;
        }


        public String getDesc() {
            return desc;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.packData, flags);
            dest.writeInt(this.state);
            dest.writeString(this.desc);
            dest.writeString(this.bagId);
        }

        public Homework() {
        }

        protected Homework(Parcel in) {
            // readParcelable needs PackageData's class loader to find the class whose name
            // writeParcelable stored.
            this.packData = in.readParcelable(PackageData.class.getClassLoader());
            this.state = in.readInt();
            this.desc = in.readString();
            this.bagId = in.readString();
        }

        public static final Creator<Homework> CREATOR = new Creator<Homework>() {
            @Override
            public Homework createFromParcel(Parcel source) {
                return new Homework(source);
            }

            @Override
            public Homework[] newArray(int size) {
                return new Homework[size];
            }
        };
    }

    // ================================ 子类: Course ================================ \\
    public static class Course implements Parcelable {

        /**
         * 开始时间
         */
        @Expose
        @SerializedName("start_time")
        private long startTime;
        /**
         * 结束时间
         */
        @Expose
        @SerializedName("end_time")
        private long engTime;

        @SerializedName("time_label")
        private String timeLabel;
        /**
         * 资源ID
         */
        @Expose
        @SerializedName("id")
        private String id;
        /**
         * 资源上课状态
         */
        @Expose
        @SerializedName("status")
        private int    state;
        @Expose
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String desc;

        public String getTimeLabel() {
            return timeLabel;
        }

        /**
         * Replaces the label after parsing; the changed value is parcelled as well.
         */
        public void setTimeLabel(String timeLabel) {
            this.timeLabel = timeLabel;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * Returns the value read from "end_time".
         */
        public long getEngTime() {
            return engTime;
        }

        public String getId() {
            return id;
        }

        public int getState() {
            return this.state;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Overwrites the state parsed from "status"; writeToParcel carries the new value.
         */
        public void setState(int state) {
            this.state = state;
        }

        // ---------------------------- 序列化接口 ----------------------------\\
        public Course() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Seven values in the order startTime, engTime, timeLabel, id, state, name, desc; the
         * Parcel constructor must keep that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.startTime);
            dest.writeLong(this.engTime);
            dest.writeString(this.timeLabel);
            dest.writeString(this.id);
            dest.writeInt(this.state);
            dest.writeString(this.name);
            dest.writeString(this.desc);
        }

        protected Course(Parcel in) {
            this.startTime = in.readLong();
            this.engTime = in.readLong();
            this.timeLabel = in.readString();
            this.id = in.readString();
            this.state = in.readInt();
            this.name = in.readString();
            this.desc = in.readString();
        }

        public static final Creator<Course> CREATOR = new Creator<Course>() {
            @Override
            public Course createFromParcel(Parcel source) {
                return new Course(source);
            }

            @Override
            public Course[] newArray(int size) {
                return new Course[size];
            }
        };
    }

    // ================================ 子类: Lesson ================================ \\
    public static class Lesson implements Parcelable {

        /**
         * A lesson groups preview, homework and course. mergedState is filled through setState
         * and kept across parcelling; it reads 0 until set.
         */
        private Preview  preview;

        /**
         * Raw type code: isVip tests the range 20000 to 30000 and isBigClass tests 1; other values
         * match neither.
         */
        private int     type;

        private String  title;
        private Homework homework;
        private Course  course;
        private int     mergedState;
        /**
         * Both ends are inclusive: 20000 and 30000 give true, 19999 and 30001 give false.
         */
        public boolean isVip(){
            return type>=20000 && type<=30000;
        }
        public boolean isBigClass(){
            return type == 1;
        }

        public Preview getPreview() {
            return preview;
        }

        public Homework getHomework() {
            return homework;
        }

        public Course getCourse() {
            return course;
        }

        public String getTitle() {
            return title;
        }

        /**
         * 获取合并后的状态
         *
         * @return Homework和Course状态合并后的状态
         */
        public int getState() {
            // Returns only the stored mergedState; nothing in this class derives it from the
            // homework or course state.
            return mergedState;
        }

        public void setState(int state) {
            this.mergedState = state;
        }

        // ---------------------------- 序列化接口 ----------------------------\\
        public Lesson() {
        }

        /**
         * Leaves out preview, type and mergedState; homework and course print with Object's
         * default toString because neither class overrides it.
         */
        @Override
        public String toString() {
            return "Lesson{" +
                    "title='" + title + '\'' +
                    ", homework=" + homework +
                    ", course=" + course +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Title is written first, then homework, course, preview, type and mergedState. The
            // Parcel constructor must read them back in the same order.
            dest.writeString(this.title);
            dest.writeParcelable(this.homework, flags);
            dest.writeParcelable(this.course, flags);
            dest.writeParcelable(this.preview, flags);
            dest.writeInt(this.type);
            dest.writeInt(this.mergedState);
        }

        /**
         * Each nested object is read with its own class's loader; a null that writeParcelable
         * wrote comes back as null.
         */
        protected Lesson(Parcel in) {
            this.title = in.readString();
            this.homework = in.readParcelable(Homework.class.getClassLoader());
            this.course = in.readParcelable(Course.class.getClassLoader());
            this.preview = in.readParcelable(Preview.class.getClassLoader());
            this.type = in.readInt();
            this.mergedState = in.readInt();
        }

        /**
         * Used by SyllabusData's Parcel constructor to rebuild the lesson list.
         */
        public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
            @Override
            public Lesson createFromParcel(Parcel source) {
                return new Lesson(source);
            }

            @Override
            public Lesson[] newArray(int size) {
                return new Lesson[size];
            }
        };
    }

}
