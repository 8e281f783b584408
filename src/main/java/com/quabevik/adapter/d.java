package com.quabevik.adapter;

/**
 * Base list item: holds the selected flag of {@link g}. The flag is screen state only, so it is
 * transient.
 */
public class d implements g {

    private transient boolean selected;

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }
}
