package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Base of the API data models: Parcelable for intents, Serializable for the disk cache. It has no
 * state of its own.
 */
public class BaseData implements Parcelable, Serializable {

    public BaseData() {
    }

    protected BaseData(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
