/*
 * Shows a pull-to-refresh list of recorded video packages as cover cards of one size, one card per
 * RecordBagData. openRecord launches VideoCourseActivity for one entry. onCreateView sets up the
 * views and a single-type adapter, sizes the covers from the screen width, and starts the first
 * load via onRefresh. The load callback replaces the records list, which the adapter reads for its
 * count and its binds, and then switches between the list and the empty view.
 */
package com.oblavik.android.openlive.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.oblavik.android.activity.VideoCourseActivity;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.video.ApiRecordBags;
import com.oblavik.android.api.model.video.RecordBagData;
import com.oblavik.android.databinding.VideoItemBinding;
import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.oblavik.android.design.lifeobserver.func.FuncRetrofitCallDestroyCancel;
import com.oblavik.android.view.BindingAdapter;
import com.oblavik.android.view.CoverSize;
import com.oblavik.lib.network.RetrofitHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

@Instrumented
public class VideoItemFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private BindingAdapter adapter;
    private CoverSize itemSize;

    /**
     * Null until the first successful load, and the adapter counts it as zero rows until then.
     */
    private List<RecordBagData> records;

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
        // The decoration is built from 10dp converted to pixels and the transparent color
        // resource.
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(c)
                .c(DensityUtil.dpToPx(c, 10.0F))
                .b(R.color.transparent)
                .a()
                .c());
        // Only one view type exists, so getItemViewType keeps its default and viewType is ignored
        // below.
        adapter = new BindingAdapter() {

            @Override
            public int getItemCount() {
                return records == null ? 0 : records.size();
            }

            @Override
            public void onBindViewHolder(BindingViewHolder holder, int position) {
                // Binding variable 8 gets the record, and executePendingBindings applies it at
                // once so a recycled card never shows the previous record.
                holder.binding.setVariable(8, records.get(position));
                holder.binding.executePendingBindings();
            }

            @Override
            public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                VideoItemBinding b = VideoItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                        parent, false);
                // itemSize is read when a holder is created, which comes after the assignment
                // further down in onCreateView.
                b.setSize(itemSize);
                b.setUi(VideoItemFragment.this);
                return new BindingViewHolder(b);
            }
        };
        recyclerView.setAdapter(adapter);

        DisplayMetrics dm = AppUtils.getDisplayMetrics(c);
        // Width is the screen width less 50dp, and height is 75% of it: 1080px at density 3 gives
        // 930 by 697.
        int width = (int) (dm.widthPixels - dm.density * 50);
        itemSize = new CoverSize(width, (int) (.75f * width));

        // setRefreshing does not call the listener, so the spinner is turned on here and the first
        // load is started directly.
        refreshLayout.setRefreshing(true);
        onRefresh();

        return refreshLayout;
    }

    @Override
    public void onRefresh() {
        LifeHelper.bind(getLifecycle(), RetrofitHelper.create(ApiRecordBags
                .class).getRecordList())
                .attach(new FuncRetrofitCallDestroyCancel<>())
                .enqueue(new ApiSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        // The cast to a generic List is unchecked, so a list holding other element
                        // types fails only where an element is used.
                        onRecordsLoaded((List<RecordBagData>) data);
                    }

                    protected void onRecordsLoaded(List<RecordBagData> data) {
                        // The returned list is kept as is, not copied. The adapter is notified
                        // before the visibility switch, so the rows are ready when the list
                        // appears.
                        records = data;
                        adapter.notifyDataSetChanged();
                        if (records.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // A failed refresh keeps any records already shown, and the empty view
                        // appears only if none have loaded.
                        if (records == null || records.isEmpty()) {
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
     * Only the id and the title are passed. Here "key_data" carries the id, not a whole object,
     * and the context comes from the given view.
     */
    public void openRecord(View v, RecordBagData data) {
        startActivity(new Intent().setClass(v.getContext(),
                VideoCourseActivity.class)
                .putExtra("key_data", data.getId())
                .putExtra("key_title", data.getTitle()));
    }

    /**
     * This override and the three below it each call super first and then pass the same event to
     * VdsAgent.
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
