package com.oblavik.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabevik.adapter.BaseSelectableItem;

import java.io.Serializable;

/**
 * Base of the API data models: Parcelable for intents, Serializable for the disk cache. It has no
 * state of its own; as a list item (com.quabevik.adapter.BaseSelectableItem) it inherits the selected flag, which
 * is neither parcelled nor serialized.
 */
public class BaseData extends BaseSelectableItem implements Parcelable, Serializable {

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
