/*
 * Models a fill-in-the-blank question: content_tags holds text pieces, content_tags_blank holds
 * integers alongside them, and text_options lists the candidate fills, plus a phonetic and an
 * image URL. These are parceled after the base fields and read back in the same order.
 */
package com.oblavik.android.api.model;

import android.os.Parcel;

import java.util.ArrayList;

public class QuestionItemChoiceBlanks extends QuestionItemBase {
    public static final Creator<QuestionItemChoiceBlanks> CREATOR = new
            Creator<QuestionItemChoiceBlanks>() {
                @Override
                public QuestionItemChoiceBlanks createFromParcel(Parcel in) {
                    return new QuestionItemChoiceBlanks(in);
                }

                @Override
                public QuestionItemChoiceBlanks[] newArray(int size) {
                    return new QuestionItemChoiceBlanks[size];
                }
            };
    /**
     * Not written to the parcel, so an unparceled copy always holds 0 here, whatever the source
     * object held.
     */
    private int type = 0;
    private String phonetic;
    private String image_url;
    private ArrayList<String> content_tags;
    private ArrayList<String> text_options;
    private ArrayList<Integer> content_tags_blank;

    public QuestionItemChoiceBlanks() {
    }

    /**
     * Reads content_tags, content_tags_blank, phonetic, image_url, then text_options, mirroring
     * writeToParcel. The blank list is created first because readList fills an existing list
     * rather than returning a new one.
     */
    protected QuestionItemChoiceBlanks(Parcel in) {
        super(in);
        content_tags = in.createStringArrayList();
        content_tags_blank = new ArrayList<>();
        in.readList(content_tags_blank, Integer.class.getClassLoader());
        phonetic = in.readString();
        image_url = in.readString();
        text_options = in.createStringArrayList();
    }

    public int getType() {
        return type;
    }

    public ArrayList<String> getContent_tags() {
        return content_tags;
    }

    public ArrayList<Integer> getContent_tags_blank() {
        return content_tags_blank;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getImage_url() {
        return image_url;
    }

    public ArrayList<String> getText_options() {
        return text_options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.content_tags);
        dest.writeList(this.content_tags_blank);
        dest.writeString(this.phonetic);
        dest.writeString(this.image_url);
        dest.writeStringList(this.text_options);
    }
}
