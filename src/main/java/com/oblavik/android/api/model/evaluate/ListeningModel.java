/*
 * A listening question whose SubChoiceModel children share its audio URL, play count and playback
 * position through the SubChoiceParent interface. getSubQuestions links each child to this parent
 * on first use, and clearSnapData resets that link flag so the next call links again. getAnswer
 * collects the children's answers into a MutiQuestionAnswer, validity and size follow the child
 * list, and setQuestionIndex numbers the children consecutively.
 */
package com.oblavik.android.api.model.evaluate;

import com.oblavik.android.api.audio.AudioInfo;
import com.oblavik.android.api.model.evaluate.answer.BaseAnswer;
import com.oblavik.android.api.model.evaluate.answer.EmptyAnswer;
import com.oblavik.android.api.model.evaluate.answer.MutiQuestionAnswer;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * 听力
 * 存在Audio信息 存在子选择题内存在子音频
 * 上课内 每个听力内的子题 共用父题的playcount（只是计数）
 *
 * */
public class ListeningModel extends BaseModel<MutiQuestionAnswer> implements AudioInfo, SubChoiceModel.SubChoiceParent {

    @Expose(deserialize = false, serialize = false)
    private transient int mPlayCount;
    @Expose(deserialize = false, serialize = false)
    private transient int mCurrentPos;

    private int type;
    private ArrayList<SubChoiceModel> sub_questions;
    // 音频
    private String audio_url;
    /**
     * Set once the children point back to this parent; clearSnapData clears it when the list
     * exists.
     */
    @Expose(deserialize = false, serialize = false)
    private transient boolean applySubAudio;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getAudioUrl() {
        return audio_url;
    }

    public ArrayList<SubChoiceModel> getSubQuestions() {
        if(!applySubAudio){
            applySubAudio = true;
            for (SubChoiceModel smc : this.sub_questions) {
                smc.setChoiceParent(this);
            }
        }
        return sub_questions;
    }

    /**
     * Builds a new answer on every call instead of returning the stored one; a missing child
     * answer becomes an EmptyAnswer so positions line up, and only real answers add cost time.
     * Children costing 3 and 5 plus one unanswered give three entries and costTime 8.
     */
    @Override
    public MutiQuestionAnswer getAnswer() {
        ArrayList<BaseAnswer> ask = new ArrayList<>();
        int costTime = 0;
        if(sub_questions != null){
            for (SubChoiceModel scm : sub_questions) {
                BaseAnswer answer = scm.getAnswer();
                if (answer != null) {
                    ask.add(answer);
                    costTime += answer.getCostTime();
                } else {
                    ask.add(new EmptyAnswer());
                }
            }
        }
        return new MutiQuestionAnswer(this, costTime, ask);
    }

    /**
     * A null list is invalid, but an empty list is valid because the loop finds nothing.
     */
    @Override
    public boolean isInvalid() {
        if(sub_questions != null){
            for (SubChoiceModel scm : sub_questions){
                if(scm.isInvalid()){
                    return true;
                }
            }
        }else{
            return true;
        }
        return false;
    }

    @Override
    public void clearSnapData() {
        if(sub_questions != null){
            for (SubChoiceModel scm : sub_questions){
                scm.clearSnapData();
            }
            applySubAudio = false;
        }
    }

    //================================== SubChoiceParent ===================\\

    @Override
    public int getChildrenCount() {
        return getSize();
    }

    @Override
    public int getPlayedCount() {
        return mPlayCount;
    }

    @Override
    public int increaseAndGetPlayCount() {
        mPlayCount++;
        return mPlayCount;
    }

    @Override
    public void clearShareSnapData() {
        super.clearShareSnapData();
        mPlayCount = 0;
        mCurrentPos = 0;
    }

    @Override
    public void saveCurrentPosition(int position) {
        mCurrentPos = position;
    }

    @Override
    public int getCurrentPosition() {
        return mCurrentPos;
    }

    // ================================ SubTip ==========================\\
    @Override
    public int getSize() {
        return sub_questions == null ? 0: sub_questions.size();
    }

    /**
     * Children get index + i and sub index i, so index 5 with three children gives 5, 6, 7 and 0,
     * 1, 2; this model's own index keeps its previous value.
     */
    @Override
    public void setQuestionIndex(int index) {
        if(!com.quabevik.java.a.a.Empty.isEmpty(sub_questions)){
            for (int i = 0, size = sub_questions.size(); i < size ; i++) {
                SubChoiceModel model = sub_questions.get(i);
                model.setQuestionIndex(index + i);
                model.setSubIndex(i);
            }
        }
    }
}
