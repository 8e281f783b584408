package com.quabevik.adapter;

/**
 * A list item of {@link j}. It keeps its own selected state, which the selection helper of
 * {@link a_2} sets and the rows read when they bind.
 */
public interface g {

    void setSelected(boolean selected);

    boolean isSelected();
}
