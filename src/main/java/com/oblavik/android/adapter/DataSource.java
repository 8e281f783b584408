package com.oblavik.android.adapter;

/**
 * Positions passed to getTitle and getItem are expected in 0..getCount()-1.
 */
public abstract class DataSource<T> {

    /**
     * get the count of data
     *
     * @return the total count
     */
    public abstract int getCount();

    /**
     * get the title at the given position.
     *
     * @param position the position
     * @return the title at the given position
     */
    public abstract String getTitle(int position);

    /**
     * get the element item at the given position
     *
     * @param position the position
     * @return the item at the position
     */
    public abstract T getItem(int position);
}
