/*
 * Describes one evaluation question, with its scoring data, media links, answer options and nested
 * sub-questions, and serialises it to and from a Parcel. Sub-questions are EvaluateModel objects
 * themselves, so writing or reading a question recurses through its whole tree. The Parcel
 * constructor must read fields in the exact order writeToParcel writes them.
 */
package com.oblavik.android.api.model.new_evaluate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EvaluateModel implements Parcelable {

    private String id;
    private List<Integer> dimension;
    private int point;
    private int type;
    private String audio_url;
    private String content;
    /**
     * Nested questions of this same type. Each one is parcelled through this class's CREATOR, so a
     * question and all its children are written and read in one recursive pass.
     */
    private List<EvaluateModel> sub_questions;
    private List<EvaluateOption> options;
    private String image_url;
    private int choice_type;

    public EvaluateModel() {
    }

    public String getId() {
        return id;
    }

    public List<Integer> getDimension() {
        return dimension;
    }

    public int getPoint() {
        return point;
    }

    public int getType() {
        return type;
    }

    public String getAudioUrl() {
        return audio_url;
    }

    public String getContent() {
        return content;
    }

    public List<EvaluateModel> getSubQuestions() {
        return sub_questions;
    }

    public List<EvaluateOption> getOptions() {
        return options;
    }

    public String getImageUrl() {
        return image_url;
    }

    public int getChoiceType() {
        return choice_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // writeList stores each element's type with it. The readList calls in the constructor
        // therefore need class loaders able to load Integer and EvaluateOption.
        dest.writeList(this.dimension);
        dest.writeInt(this.point);
        dest.writeInt(this.type);
        dest.writeString(this.audio_url);
        dest.writeString(this.content);
        dest.writeTypedList(this.sub_questions);
        dest.writeList(this.options);
        dest.writeString(this.image_url);
        dest.writeInt(this.choice_type);
    }


	protected EvaluateModel(Parcel in) {
        this.id = in.readString();
        // dimension and options are created as empty ArrayLists before readList fills them, so
        // after unparcelling these two fields are never null.
        this.dimension = new ArrayList<>();
        in.readList(this.dimension, Integer.class.getClassLoader());
        this.point = in.readInt();
        this.type = in.readInt();
        this.audio_url = in.readString();
        this.content = in.readString();
        this.sub_questions = in.createTypedArrayList(EvaluateModel.CREATOR);
        this.options = new ArrayList<>();
        in.readList(this.options, EvaluateOption.class.getClassLoader());
        this.image_url = in.readString();
        this.choice_type = in.readInt();
    }

	public static final Parcelable.Creator<EvaluateModel> CREATOR = new Creator<EvaluateModel>() {
        public EvaluateModel createFromParcel(Parcel source) {
            return new EvaluateModel(source);
        }

        public EvaluateModel[] newArray(int size) {
            return new EvaluateModel[size];
        }
    };
}
