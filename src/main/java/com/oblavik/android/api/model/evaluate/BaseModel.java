/*
 * Abstract base for evaluation questions: id, dimension list and point come from JSON, while the
 * answer, question index and sub-tip flag are per-session state kept out of serialization by
 * transient and @Expose(false, false). Subclasses supply getType and may override isInvalid,
 * clearSnapData, getSize and setQuestionIndex, whose defaults here report valid, do nothing, count
 * one question and store the index.
 */
package com.oblavik.android.api.model.evaluate;

import com.oblavik.android.api.model.evaluate.answer.BaseAnswer;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public abstract class BaseModel<T extends BaseAnswer> {

    private String           id;

    private ArrayList<Integer> dimension;

    private int            point;

    @Expose(deserialize = false, serialize = false)
    private transient T mAnswer;

    /**
     * Stays -1 until setQuestionIndex assigns a position.
     */
    @Expose(deserialize = false, serialize = false)
    private transient int mQuestionIndex = -1;

    public abstract int getType();

    public void setAnswer(T mAnswer) {
        this.mAnswer = mAnswer;
    }

    public T getAnswer() {
        return mAnswer;
    }

    /**
     * return true if the data is invalid, false otherwise.
     *
     * @return true if invalid, false otherwise.
     */
    public boolean isInvalid(){
        return false;
    }

    public void clearSnapData(){

    }

    public String getId() {
        return id;
    }

    public ArrayList<Integer> getDimension() {
        return dimension;
    }

    public int getPoint() {
        return point;
    }

    @Expose(deserialize = false, serialize = false)
    private transient boolean mSubTipShowed;

    /**
     * Resets only the sub-tip flag; ListeningModel extends this to also clear its shared play
     * state.
     */
    public void clearShareSnapData() {
        mSubTipShowed = false;
    }

    public boolean isSubTipShowed() {
        return mSubTipShowed;
    }

    public void setSubTipShowed(boolean subTipShowed) {
        mSubTipShowed = subTipShowed;
    }

    //================================ SubTip ==========================\\
    public int getSize() {
        return 1;
    }

    public int getQuestionIndex() {
        return mQuestionIndex;
    }

    public void setQuestionIndex(int index){
        mQuestionIndex = index;
    }
}
