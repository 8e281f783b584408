package com.quabevik.adapter;

/**
 * A list item of {@link BaseRecyclerAdapter}. It keeps its own selected state, which the selection helper of
 * {@link DataManager} sets and the rows read when they bind.
 */
public interface SelectableItem {

    void setSelected(boolean selected);

    boolean isSelected();
}
