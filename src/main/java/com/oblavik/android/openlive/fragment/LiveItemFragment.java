/*
 * Shows a pull-to-refresh list of open live classes, split into an upcoming section and a finished
 * section, each led by a string header row. onCreateView builds the views and the adapter, sizes
 * the item covers from the screen width, then starts the first load through onRefresh. The load
 * callback rebuilds the shared items list and unstartedCount, and the adapter reads both on every
 * bind to pick a row type and to mark upcoming rows. Item rows are given the fragment itself as a
 * binding variable, next to its public openClass and formatting methods.
 */
package com.oblavik.android.openlive.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordaro.lib.util.DensityUtil;
import com.tordaro.lib.util.AppUtils;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.ApiGetOpenlive;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfoList;
import com.oblavik.android.databinding.OpenLiveHeaderBinding;
import com.oblavik.android.databinding.OpenLiveItemBinding;
import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.oblavik.android.design.lifeobserver.func.FuncRetrofitCallDestroyCancel;
import com.oblavik.android.openlive.activity.OpenliveActivity;
import com.oblavik.android.view.BindingAdapter;
import com.oblavik.android.view.CoverSize;
import com.oblavik.lib.network.RetrofitHelper;
import com.oblavik.android.util.DateUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Instrumented
public class LiveItemFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private BindingAdapter adapter;
    private CoverSize itemSize;

    /**
     * Holds String headers and class entries in display order. The adapter tells them apart only
     * by type, so any String added here becomes a header row.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Number of leading positions, header included, that belong to the upcoming section. For
     * example, 3 upcoming and 2 finished classes give 7 items and a count of 4, so positions 0 to
     * 3 bind as upcoming.
     */
    private int unstartedCount;

    /**
     * The fixed patterns and Locale.CHINA keep the output the same whatever the device language,
     * but the device time zone still applies. SimpleDateFormat keeps mutable state, so these
     * shared instances must not be used from two threads at once.
     */
    private SimpleDateFormat
            timeFormat = new
            SimpleDateFormat("HH:mm", Locale
            .CHINA),
            dateFormat = new
                    SimpleDateFormat("M月d日",
                    Locale
                            .CHINA);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout
                .fragment_course_list,
                container, false);
        refreshLayout.setOnRefreshListener(this);

        emptyView = refreshLayout.findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) refreshLayout.findViewById(R.id.list);
        Context c = refreshLayout.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(c));
        // The decoration is built from 8dp converted to pixels and the transparent color resource.
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(c)
                .c(DensityUtil.dpToPx(c, 8.0F))
                .b(R.color.transparent)
                .a()
                .c());
        adapter = new BindingAdapter() {
            // String entries are section headers (type 1), the rest are class items (type 2)
            @Override
            public int getItemViewType(int position) {
                return items.get(position) instanceof String ? 1 : 2;
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public void onBindViewHolder(BindingViewHolder holder, int position) {
                // Binding variable 8 gets the row's entry and variable 1 gets whether the row lies
                // in the upcoming section. executePendingBindings applies them now rather than on
                // the next frame, so a recycled row never shows its old entry.
                holder.binding.setVariable(8, items.get(position));
                holder.binding.setVariable(1, position < unstartedCount);
                holder.binding.executePendingBindings();
            }

            @Override
            public BindingViewHolder onCreateViewHolder(ViewGroup parent, int
                    viewType) {
                ViewDataBinding b = null;
                if (viewType == 1)
                    b = OpenLiveHeaderBinding.inflate(LayoutInflater.from(parent.getContext
                            ()), parent,
                            false);
                else {
                    b = OpenLiveItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                            parent, false);
                    // itemSize is read here, when holders are created, not when the adapter is
                    // built. That is why assigning it after setAdapter still reaches every item
                    // row.
                    b.setVariable(3, itemSize);
                    b.setVariable(10, LiveItemFragment.this);
                }
                return new BindingViewHolder(b);
            }
        };
        recyclerView.setAdapter(adapter);

        DisplayMetrics dm = AppUtils.getDisplayMetrics(c);
        // Cover width is the screen width less 50dp, and the height is three quarters of that. On
        // a 1080px screen at density 3 this gives 1080 − 150 = 930 wide and 697 high, since 697.5
        // is truncated.
        int width = (int) (dm.widthPixels - dm.density * 50);
        itemSize = new CoverSize(width, (int) (.75f * width));

        // setRefreshing does not call the listener, so the spinner is turned on here and the first
        // load is started by hand.
        refreshLayout.setRefreshing(true);
        onRefresh();

        return refreshLayout;
    }

    @Override
    public void onRefresh() {
        LifeHelper.bind(getLifecycle(), RetrofitHelper.create(ApiGetOpenlive
                .class).getOpenliveList())
                .attach(new FuncRetrofitCallDestroyCancel<>())
                .enqueue(new ApiSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The cast is checked at runtime, so a response of any other type throws
                        // ClassCastException here.
                        onListLoaded((OpenLiveClassInfoList) data);
                    }

                    protected void onListLoaded(OpenLiveClassInfoList data) {
                        // The list is rebuilt from scratch, so a refresh replaces the rows rather
                        // than appending. Resetting the count means a response with no upcoming
                        // classes marks no row as upcoming.
                        items.clear();
                        unstartedCount = 0;
                        if (data.getUnstarted() != null && !data.getUnstarted().isEmpty()) {
                            items.add(LiveItemFragment.this.getString(R.string.ready_openlive));
                            items.addAll(data.getUnstarted());
                            // The size is taken after the header and the upcoming entries are
                            // added, so the count includes the header row.
                            unstartedCount = items.size();
                        }
                        if (data.getFinished() != null && !data.getFinished().isEmpty()) {
                            items.add(LiveItemFragment.this.getString(R.string.history_openlive));
                            items.addAll(data.getFinished());
                        }
                        // The empty view shows only when both lists were null or empty.
                        if (items.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // A failed refresh leaves an earlier list on screen. The empty view is
                        // shown only when nothing has loaded yet.
                        if (items == null || items.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The whole OpenLiveClassInfo goes into the intent under "key_data". putExtra accepts it only
     * because the type is Parcelable or Serializable.
     */
    public void openClass(OpenLiveClassInfo data) {
        startActivity(new Intent(getContext(), OpenliveActivity.class)
                .putExtra("key_data", data));
    }

    /**
     * Shows only the times when the start falls today, and otherwise prefixes the start date. The
     * end's date is never shown, so a range past midnight shows only its end time. Both times
     * are in seconds, like all class times.
     */
    public String formatTimeRange(long start, long end) {
        // The seconds are multiplied by 1000 in long arithmetic to give the milliseconds that Date
        // expects, so 1,000 seconds becomes 1,000,000 ms.
        if (DateUtils.isToday(start * 1000))
            return getString(R.string.today_time_start_to, timeFormat.format
                            (new Date(start * 1000)),
                    timeFormat.format(new Date(end * 1000)));
        else
            return getString(R.string.time_start_to, dateFormat
                            .format(new Date(start * 1000)),
                    timeFormat.format
                            (new Date(start * 1000)),
                    timeFormat.format(new Date(end * 1000)));
    }

    /** The date of a time in seconds. */
    public String formatDate(long time) {
        // Uses the same seconds-to-milliseconds rule and prints the date pattern only.
        return dateFormat.format(new Date(time * 1000));
    }

    /**
     * This override and the three below it each call super first and then pass the same lifecycle
     * event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
