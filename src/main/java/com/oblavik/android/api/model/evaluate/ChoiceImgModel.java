/*
 * Image-option choice question with its own type, content, option list and audio URL; clearing
 * snap data sets every option's effect type back to 0.
 */
package com.oblavik.android.api.model.evaluate;

import com.oblavik.android.api.audio.AudioInfo;
import com.oblavik.android.api.model.evaluate.answer.ChoiceAnswer;
import com.oblavik.android.api.model.evaluate.option.ImgOption;

import java.util.ArrayList;

/**
 * 存在Audio信息 没有子选择题
 *
 * */
public class ChoiceImgModel extends ChoiceModel<ChoiceAnswer> implements AudioInfo {

    private int type;

    private String              content;

    private ArrayList<ImgOption> options;

    @Override
    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<ImgOption> getOptions() {
        return options;
    }

    /**
     * Whether options count as invalid is decided by com.quabevik.java.a.a.Empty.isEmpty on the option list.
     */
    @Override
    public boolean isInvalid() {
        return com.quabevik.java.a.a.Empty.isEmpty(getOptions());
    }

    @Override
    public void clearSnapData() {
        // A null option list is skipped, so clearing does nothing when the JSON carried no
        // options.
        if(options != null){
            for (ImgOption imgOp : options){
                imgOp.setEffectType(0);
            }
        }
    }

    private String audio_url;

    @Override
    public String getAudioUrl() {
        return audio_url;
    }
}
