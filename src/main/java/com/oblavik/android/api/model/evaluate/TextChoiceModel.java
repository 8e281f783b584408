/*
 * Text choice question with no audio: type, content, an image URL that callers may replace, and
 * text options. Its validity is what Empty.isEmpty says of the options, and clearing sets each
 * option's effect type to 0, skipping a null list.
 */
package com.oblavik.android.api.model.evaluate;

import com.oblavik.android.api.model.evaluate.answer.ChoiceAnswer;
import com.oblavik.android.api.model.evaluate.option.LabelTextOption;

import java.util.ArrayList;

/**
 * 没有Audio信息 没有子选择题
 *
 * */

public class TextChoiceModel extends ChoiceModel<ChoiceAnswer> {

    private int             type;
    private String          content;
    private String          image_url;
    private ArrayList<LabelTextOption> options;

    public String getImage_url() {
        return image_url;
    }

    /**
     * The only setter; otherwise the image URL is whatever the JSON supplied.
     */
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    @Override
    public int getType() {
        return type;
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
}
