package com.quabevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter (a ListAdapter, e.g. for ListActivity): every row is inflated from one layout
 * and bound through a {@link com.quabevik.core.util.ViewFinder} helper kept as the row's tag, as {@link BaseRecyclerAdapter}
 * does for a RecyclerView.
 */
public abstract class BaseListAdapter<T extends SelectableItem> extends BaseAdapter {

    private final int itemLayoutId;
    private final List<T> items;

    public BaseListAdapter(int layoutId, List<T> data) {
        this.itemLayoutId = layoutId;
        this.items = data;
    }

    /**
     * Binds one row.
     *
     * @param itemType the row layout id
     */
    protected abstract void onBindItem(Context context, int position, T item, int itemType,
                              com.quabevik.core.util.ViewFinder helper);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
            view.setTag(new com.quabevik.core.util.ViewFinder(view));
        }
        onBindItem(parent.getContext(), position, items.get(position), itemLayoutId,
                (com.quabevik.core.util.ViewFinder) view.getTag());
        return view;
    }
}
