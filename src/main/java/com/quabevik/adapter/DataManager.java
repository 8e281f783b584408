package com.quabevik.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Data manager of a {@link BaseRecyclerAdapter} adapter: holds its items, refreshes its rows, keeps the bind
 * listeners and gives the selection helper {@link #getSelection()}. Positions are data positions (headers
 * not counted).
 */
public class DataManager<T extends SelectableItem> {

    private final BaseRecyclerAdapter<T> adapter;
    private List<T> items;
    private final List<OnBindListener<T>> bindListeners = new ArrayList<>();
    private final Selection selection = new Selection();

    DataManager(BaseRecyclerAdapter<T> adapter, List<T> items) {
        this.adapter = adapter;
        this.items = items;
    }

    /**
     * Replaces the items (null gives an empty list) and refreshes the list.
     */
    public void setItems(List<T> list) {
        items = list != null ? list : new ArrayList<T>();
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends the items and refreshes the list.
     */
    public void addItems(List<T> list) {
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The number of items.
     */
    public int size() {
        return items.size();
    }

    /**
     * Refreshes the row of the item at this position.
     */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(adapter.headerCount() + position);
    }

    /**
     * Refreshes the whole list.
     */
    public void refreshAll() {
        adapter.notifyDataSetChanged();
    }

    public Selection getSelection() {
        return selection;
    }

    public void addBindListener(OnBindListener<T> listener) {
        bindListeners.add(listener);
    }

    public void removeBindListener(OnBindListener<T> listener) {
        bindListeners.remove(listener);
    }

    void onBind(int position, T item, int itemType, com.quabevik.core.util.ViewFinder helper) {
        for (OnBindListener<T> listener : bindListeners) {
            listener.onItemBound(position, item, itemType, helper);
        }
    }

    /**
     * Told after each data row is bound.
     */
    public interface OnBindListener<T> {
        void onItemBound(int position, T item, int itemType, com.quabevik.core.util.ViewFinder helper);
    }

    /**
     * An adapter with header and footer views, by adapter position.
     */
    public interface HeaderFooterAdapter {
        /** Whether the position is a header view. */
        boolean isHeader(int position);

        /** Whether the position is a footer view. */
        boolean isFooter(int position);
    }

    /**
     * Selection helper. The selected state is kept by the items ({@link SelectableItem#isSelected()}); both
     * methods leave exactly one item selected.
     */
    public class Selection {

        /**
         * Selects the item at this position and unselects the others, refreshing only the rows
         * that changed.
         */
        public void select(int position) {
            for (int i = 0; i < items.size(); i++) {
                final T item = items.get(i);
                final boolean select = i == position;
                if (item.isSelected() != select) {
                    item.setSelected(select);
                    DataManager.this.refreshItem(i);
                }
            }
        }

        /**
         * Single selection: the item at this position becomes the only selected one, then the
         * whole list is refreshed.
         */
        public void selectAndRefreshAll(int position) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(i == position);
            }
            DataManager.this.refreshAll();
        }
    }
}
