/*
 * Shows a DataSource as a vertical list in which the user picks one item, marked with a check
 * icon, and reports the picked item through an optional listener. The constructor builds a
 * RecyclerView with an inline adapter that reads titles from the data source and the shared
 * selectedPosition. Each row's click handler updates selectedPosition, rebinds the list and calls
 * the listener.
 */
package com.oblavik.android.view.register;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.adapter.DataSource;
import com.oblavik.android.view.callback.ResultListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * a list view for select one item.
 */
public class SelectListView<T> extends ContentView {

    private RecyclerView recyclerView;
    private DataSource<T> dataAdapter;
    /**
     * Index of the checked row; -1 means nothing is checked, so no row matches while binding.
     */
    private int selectedPosition = -1;
    private ResultListener<T> selectListener;

    @Override
    public View getView() {
        return recyclerView;
    }

    public SelectListView(Context context, DataSource<T> dataAdapter) {
        this.dataAdapter = dataAdapter;
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemHolder((ItemViewHolder) holder, position);
            }

            @Override
            public int getItemCount() {
                // A null data source gives an empty list, which also keeps bindItemHolder from
                // ever reading it.
                return SelectListView.this.dataAdapter == null ? 0 : SelectListView.this.dataAdapter.getCount();
            }

            public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_select_string, parent, false));
            }

            public void bindItemHolder(ItemViewHolder holder, int position) {
                // Rows are recycled, so the icon is set both ways on every bind; otherwise a
                // reused row could keep an old check.
                if (selectedPosition == position) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
                holder.textView.setText(SelectListView.this.dataAdapter.getTitle(position));

            }
        });
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(context).b(R.color.c_e8e8e8)
                .d(DensityUtil.dpToPx(context, 0.5f)).c());


    }

    public final void setSelectListener(ResultListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView checkIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
            // Only the text view takes clicks, so a tap elsewhere in the row does not select it.
            textView.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Layout position is the row as currently shown; it serves both as the new selection
            // and as the index into the data source.
            int pos = getLayoutPosition();
            // Tapping the row that is already checked does nothing and does not call the listener
            // again.
            if (selectedPosition != pos) {
                selectedPosition = pos;
                // Rebinds all rows so the old row's icon hides and the new one shows.
                recyclerView.getAdapter().notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onResult(dataAdapter.getItem(pos));
                }
            }
        }
    }
}
