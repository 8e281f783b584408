package com.oblavik.android.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.oblavik.android.view.adapter.AdapterCallback;

/**
 * Row holder that binds its views with ButterKnife and reports a tap on the row, with the row's
 * adapter position, to its callback.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView, final AdapterCallback callback) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (callback != null && position != RecyclerView.NO_POSITION) {
                    callback.onItemClick(v, position);
                }
            }
        });
    }
}
