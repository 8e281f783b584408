/*
 * Class entry with an id and a name that can be passed between Android components as a Parcelable.
 */
package com.oblavik.android.api.model.register;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassData implements Parcelable{

    private int id;
    private String class_name;

    public int getId() {
        return id;
    }

    public String getClassName() {
        return class_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields go out in the order id, then name; the Parcel constructor must read them in that
        // same order.
        parcel.writeInt(id);
        parcel.writeString(class_name);
    }

    public ClassData() {
    }

    protected ClassData(Parcel in) {
        id = in.readInt();
        class_name = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel.
     */
    public static final Creator<ClassData> CREATOR = new Creator<ClassData>() {
        @Override
        public ClassData createFromParcel(Parcel in) {
            return new ClassData(in);
        }

        @Override
        public ClassData[] newArray(int size) {
            return new ClassData[size];
        }
    };
}
