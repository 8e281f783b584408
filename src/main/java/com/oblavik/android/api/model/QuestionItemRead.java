/*
 * Models a reading question made of several QuestionItemChoice sub-questions. Its count is the
 * number of choices, and its media URL lists merge the base lists with each choice's own lists.
 * Choices are parceled as a typed list after the base fields.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class QuestionItemRead extends QuestionItemBase {
    public static final Creator<QuestionItemRead> CREATOR = new Creator<QuestionItemRead>() {
        @Override
        public QuestionItemRead createFromParcel(Parcel in) {
            return new QuestionItemRead(in);
        }

        @Override
        public QuestionItemRead[] newArray(int size) {
            return new QuestionItemRead[size];
        }
    };
    private static final long serialVersionUID = 1L;
    private ArrayList<QuestionItemChoice> choices;

    /**
     * Returns 0 when choices is null, so a missing list counts as zero instead of failing.
     */
    @Override
    public int getCount() {
        return choices != null ? choices.size() : 0;
    }

    public ArrayList<QuestionItemChoice> getChoices() {
        return choices;
    }

    @Override
    public List<String> getAllAudioUrl() {
        // Built once on first call from the base list plus each choice's audio URLs, which are
        // that choice's base URLs and non-empty option audio. Calling c.getAllAudioUrl() twice is
        // cheap, because each choice caches its own list. Later calls return this cached list.
        if (mAllAudioUrls == null) {
            mAllAudioUrls = super.getAllAudioUrl();
            if (choices != null) {
                for (QuestionItemChoice c : choices) {
                    if (c.getAllAudioUrl() != null) {
                        mAllAudioUrls.addAll(c.getAllAudioUrl());
                    }
                }
            }
        }
        return mAllAudioUrls;
    }

    @Override
    public List<String> getAllImgUrl() {
        // Same scheme as for audio. Each choice contributes only its base image list, because
        // QuestionItemChoice adds nothing to it.
        if (mAllImgUrls == null) {
            mAllImgUrls = super.getAllImgUrl();
            if (choices != null) {
                for (QuestionItemChoice c : choices) {
                    if (c.getAllImgUrl() != null) {
                        mAllImgUrls.addAll(c.getAllImgUrl());
                    }
                }
            }
        }
        return mAllImgUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.choices);
    }

    public QuestionItemRead() {
    }

    protected QuestionItemRead(Parcel in) {
        super(in);
        this.choices = in.createTypedArrayList(QuestionItemChoice.CREATOR);
    }
}
