package com.quabevik.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Data manager of a {@link j} adapter: holds its items, refreshes its rows, keeps the bind
 * listeners and gives the selection helper {@link #h()}. Positions are data positions (headers
 * not counted).
 */
public class a_2<T extends g> {

    private final j<T> adapter;
    private List<T> items;
    private final List<e<T>> bindListeners = new ArrayList<>();
    private final h selection = new h();

    a_2(j<T> adapter, List<T> items) {
        this.adapter = adapter;
        this.items = items;
    }

    /**
     * Replaces the items (null gives an empty list) and refreshes the list.
     */
    public void a(List<T> list) {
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

    public List<T> c() {
        return items;
    }

    public T c(int position) {
        return items.get(position);
    }

    /**
     * The number of items.
     */
    public int g() {
        return items.size();
    }

    /**
     * Refreshes the row of the item at this position.
     */
    public void a(int position) {
        adapter.notifyItemChanged(adapter.headerCount() + position);
    }

    /**
     * Refreshes the whole list.
     */
    public void d() {
        adapter.notifyDataSetChanged();
    }

    public h h() {
        return selection;
    }

    public void a(e<T> listener) {
        bindListeners.add(listener);
    }

    public void b(e<T> listener) {
        bindListeners.remove(listener);
    }

    void onBind(int position, T item, int itemType, com.quabevik.core.util.j helper) {
        for (e<T> listener : bindListeners) {
            listener.a(position, item, itemType, helper);
        }
    }

    /**
     * Told after each data row is bound.
     */
    public interface e<T> {
        void a(int position, T item, int itemType, com.quabevik.core.util.j helper);
    }

    /**
     * An adapter with header and footer views, by adapter position.
     */
    public interface d {
        /** Whether the position is a header view. */
        boolean b(int position);

        /** Whether the position is a footer view. */
        boolean c(int position);
    }

    /**
     * Selection helper. The selected state is kept by the items ({@link g#isSelected()}); both
     * methods leave exactly one item selected.
     */
    public class h {

        /**
         * Selects the item at this position and unselects the others, refreshing only the rows
         * that changed.
         */
        public void a(int position) {
            for (int i = 0; i < items.size(); i++) {
                final T item = items.get(i);
                final boolean select = i == position;
                if (item.isSelected() != select) {
                    item.setSelected(select);
                    a_2.this.a(i);
                }
            }
        }

        /**
         * Single selection: the item at this position becomes the only selected one, then the
         * whole list is refreshed.
         */
        public void b(int position) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(i == position);
            }
            a_2.this.d();
        }
    }
}
