/*
 * Stand-in for the HeaderListView library's section adapter (com.nileshpambhar.headerlistview),
 * which is not served here, under the short names the app's code uses.
 */
package com.nileshpambhar.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Flattens sections into one list: per section its header row (when {@link #c(int)} says it has
 * one), then its rows. Subclasses give {@link #a()} the section count, {@link #b(int)} a
 * section's row count, {@link #b(int, int)} a row's item and the two views; a click on a row
 * reaches {@link #onItemClick(AdapterView, View, int, int, long)} with its section and row.
 */
public abstract class a extends BaseAdapter implements AdapterView.OnItemClickListener {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    /** Number of sections. */
    public abstract int a();

    /** Number of rows of a section. */
    public abstract int b(int section);

    /** The item of a row. */
    public abstract Object b(int section, int row);

    /** Whether a section shows a header row. */
    public boolean c(int section) {
        return false;
    }

    /** The view of a row. */
    public abstract View a(int section, int row, View convertView, ViewGroup parent);

    /** The header view of a section. */
    public View a(int section, View convertView, ViewGroup parent) {
        return null;
    }

    /** Called when a row (not a header) is clicked. */
    public void onItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    /**
     * {section, row} of a list position; row is -1 for a section's header.
     */
    private int[] locate(int position) {
        for (int s = 0; s < a(); s++) {
            if (c(s)) {
                if (position == 0) {
                    return new int[]{s, -1};
                }
                position--;
            }
            int rows = b(s);
            if (position < rows) {
                return new int[]{s, position};
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("no row at this position");
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < a(); s++) {
            count += b(s) + (c(s) ? 1 : 0);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? null : b(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public boolean isEnabled(int position) {
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? a(at[0], convertView, parent) : a(at[0], at[1], convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] at = locate(position);
        if (at[1] >= 0) {
            onItemClick(parent, view, at[0], at[1], id);
        }
    }
}
