/*
 * Selectable item holding one sentence with its state and overall values, each exposed through a
 * getter.
 */
package com.oblavik.android.api.model.resolve;

import com.quabevik.adapter.BaseSelectableItem;

public class SentenceScore extends BaseSelectableItem{
    private int state;
    private int overall;
    private String sentence;

    public int getState() {
        return state;
    }

    public int getOverall() {
        return overall;
    }

    public String getSentence() {
        return sentence;
    }
}
