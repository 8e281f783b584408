package com.quabevik.adapter;

/**
 * Base list item: holds the selected flag of {@link SelectableItem}. The flag is screen state only, so it is
 * transient.
 */
public class BaseSelectableItem implements SelectableItem {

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
