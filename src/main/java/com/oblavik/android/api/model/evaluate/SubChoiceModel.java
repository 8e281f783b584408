/*
 * A child choice question that answers audio, play-count and position queries by delegating to the
 * SubChoiceParent given through setChoiceParent, so siblings share one counter and one position.
 * Because the parent link is transient, it is null after parsing until a parent such as
 * ListeningModel links it, and the delegating methods need that link first. Its own data is a
 * choice type, content and text options; its validity is what Empty.isEmpty says of the options,
 * and clearing sets each option's effect type to 0.
 */
package com.oblavik.android.api.model.evaluate;

import com.oblavik.android.api.audio.AudioInfo;
import com.oblavik.android.api.model.evaluate.answer.SubChoiceAnswer;
import com.oblavik.android.api.model.evaluate.option.LabelTextOption;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * 存在Audio信息
 *
 * */
public class SubChoiceModel extends ChoiceModel<SubChoiceAnswer> implements AudioInfo {

    private int                    choice_type;
    private String                 content;
    private ArrayList<LabelTextOption> options;

    @Expose(deserialize = false, serialize = false)
    private transient SubChoiceParent mParent;

    /**
     * Position within the parent's children, set by the parent's setQuestionIndex.
     */
    @Expose(deserialize = false, serialize = false)
    private transient int mSubIndex;

    @Override
    public int getType() {
        return choice_type;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<LabelTextOption> getOptions() {
        return options;
    }

    @Override
    public boolean isInvalid() {
        return com.quabevik.java.a.a.Empty.isEmpty(getOptions());
    }

    @Override
    public void clearSnapData() {
        if(options != null){
            for (LabelTextOption imgOp : options){
                imgOp.setEffectType(0);
            }
        }
    }

    public void setChoiceParent(SubChoiceParent parent) {
        this.mParent = parent;
    }

    @Override
    public String getAudioUrl() {
        return mParent.getAudioUrl();
    }

    public int increaseAndGetPlayCount() {
        return mParent.increaseAndGetPlayCount();
    }

    public void saveCurrentPosition(int pos) {
        mParent.saveCurrentPosition(pos);
    }

    public int getCurrentPosition() {
        return mParent.getCurrentPosition();
    }

    public int getPlayedCount() {
        return mParent.getPlayedCount();
    }

    public int getChildrenCountOfParent(){
        return mParent.getChildrenCount();
    }

    public int getSubIndex() {
        return mSubIndex;
    }

    public void setSubIndex(int mSubIndex) {
        this.mSubIndex = mSubIndex;
    }

    /**
     * mParent prints through its own toString, and super.toString is Object's default because
     * BaseModel does not override it.
     */
    @Override
    public String toString() {
        return "SubChoiceModel{" +
                "choice_type=" + choice_type +
                ", mParent=" + mParent +
                "} " + super.toString();
    }

    public interface SubChoiceParent extends AudioInfo {
        int increaseAndGetPlayCount();

        void saveCurrentPosition(int pos);

        int getCurrentPosition();

        int getPlayedCount();

        int getChildrenCount();
    }
}
