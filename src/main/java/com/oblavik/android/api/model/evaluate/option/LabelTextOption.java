/*
 * Option that adds a text string to the base label and answer flag.
 */
package com.oblavik.android.api.model.evaluate.option;

public class LabelTextOption extends BaseOption {
    private String text;

    public String getText() {
        return text;
    }
}
