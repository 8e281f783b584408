package com.quabevik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView list adapter: header views, the data rows, then footer views. Each data row is
 * inflated from its layout id, which is also its view type: the layout given to the constructor,
 * or, with layout 0, the one {@link #getItemLayoutId(int, Object)} returns for the item. Rows are
 * bound through a {@link com.quabevik.core.util.ViewFinder} helper. The data is held by the manager
 * {@link #getDataManager()}.
 */
public abstract class BaseRecyclerAdapter<T extends SelectableItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DataManager.HeaderFooterAdapter {

    private final int itemLayoutId;
    private final DataManager<T> dataManager;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    /**
     * @param layoutId the row layout, or 0 when {@link #getItemLayoutId(int, Object)} gives one
     *                 per item
     * @param data     the items; the list itself is kept (null starts an empty list)
     */
    public BaseRecyclerAdapter(int layoutId, List<T> data) {
        this.itemLayoutId = layoutId;
        this.dataManager = new DataManager<>(this, data != null ? data : new ArrayList<T>());
        onInit();
    }

    /**
     * Called once at the end of the constructor; subclasses register bind listeners here.
     */
    protected void onInit() {
    }

    /**
     * The layout of the item at this data position. The default is the constructor's layout.
     */
    protected int getItemLayoutId(int position, T item) {
        return itemLayoutId;
    }

    /**
     * Binds one data row.
     *
     * @param position the data position (headers not counted)
     * @param itemType the row's view type, that is its layout id
     */
    protected abstract void onBindItem(Context context, int position, T item, int itemType,
                              com.quabevik.core.util.ViewFinder helper);

    /**
     * The data manager of this adapter.
     */
    public DataManager<T> getDataManager() {
        return dataManager;
    }

    /**
     * The item at this data position.
     */
    public T getItem(int position) {
        return dataManager.getItem(position);
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    /**
     * Adds a footer view after the data rows.
     */
    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Whether the adapter position is a header view.
     */
    @Override
    public boolean isHeader(int position) {
        return position < headerViews.size();
    }

    /**
     * Whether the adapter position is a footer view.
     */
    @Override
    public boolean isFooter(int position) {
        return position >= headerViews.size() + dataManager.size();
    }

    int headerCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + dataManager.size() + footerViews.size();
    }

    /**
     * Data rows: the layout id. Header and footer views: -1 minus their index among the headers
     * followed by the footers.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return -1 - position;
        }
        if (isFooter(position)) {
            return -1 - (position - dataManager.size());
        }
        final int dataPosition = position - headerViews.size();
        return getItemLayoutId(dataPosition, dataManager.getItem(dataPosition));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        if (viewType < 0) {
            final int index = -1 - viewType;
            view = index < headerViews.size() ? headerViews.get(index)
                    : footerViews.get(index - headerViews.size());
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        final int dataPosition = position - headerViews.size();
        final T item = dataManager.getItem(dataPosition);
        final int itemType = holder.getItemViewType();
        final com.quabevik.core.util.ViewFinder helper = ((Holder) holder).helper;
        onBindItem(holder.itemView.getContext(), dataPosition, item, itemType, helper);
        dataManager.onBind(dataPosition, item, itemType, helper);
    }

    private static class Holder extends RecyclerView.ViewHolder {
        final com.quabevik.core.util.ViewFinder helper;

        Holder(View itemView) {
            super(itemView);
            helper = new com.quabevik.core.util.ViewFinder(itemView);
        }
    }
}
