/*
 * Shows one card per homework package. The list comes in through setData and each row is bound
 * from the package at its position. setData keeps the caller's list as it is, so changes made to
 * that list later appear only after the next notify.
 */
package com.oblavik.android.adapter.current_task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.oblavik.android.R;
import com.oblavik.android.api.model.PackageData;

import java.util.ArrayList;
import java.util.List;

/**
 * The homework cards of the today-task page, one {@link HomeWorkTaskHolder} per package.
 */
public class HomeworkAdapter extends RecyclerView.Adapter<HomeWorkTaskHolder> {

    private final LayoutInflater inflater;
    private List<PackageData> data = new ArrayList<>();

    public HomeworkAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /** Shows these packages; null shows none. */
    public void setData(List<PackageData> data) {
        // A null list is swapped for an empty one, so getItemCount returns 0 and no rows are
        // bound.
        this.data = data == null ? new ArrayList<PackageData>() : data;
        notifyDataSetChanged();
    }

    @Override
    public HomeWorkTaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the holder's
        // view itself.
        return new HomeWorkTaskHolder(inflater.inflate(R.layout.item_today_task_homework, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeWorkTaskHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
