/*
 * Choice option read from data that also acts as an effect item; its effect type lives only in
 * memory.
 */
package com.oblavik.android.api.model.evaluate.option;

import com.oblavik.android.activity.simpleevaluate.CommonEffectAdapter;

public class BaseOption implements CommonEffectAdapter.EffectItem {

    private String label;
    private int answer;

    public boolean isAnswer() {
        // Only the value 1 marks the right answer.
        return answer == 1;
    }

    public String getLabel() {
        return label;
    }

    /**
     * transient, so Gson and Java serialization both skip it.
     */
    private transient int mEffectType;

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public int getEffectType() {
        return mEffectType;
    }

    @Override
    public void setEffectType(int effectType) {
        mEffectType = effectType;
    }

}
