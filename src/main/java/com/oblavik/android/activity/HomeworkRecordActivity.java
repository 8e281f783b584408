/*
 * Lists the user's homework history. onLaunch sets up the list, shows a loading dialog and
 * enqueues the ApiHistory call. On success the records go to showRecords, and the finish callback
 * closes the dialog. showRecords either builds an adapter that fills each row from a ReportBagData
 * and opens TotalReportActivity on tap, or shows the empty-history view. onDestroy cancels the
 * call if it is still pending.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;
import com.oblavik.android.api.ApiSubscriber;
import com.oblavik.android.api.interfaces.ApiHistory;
import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.dialog.LoadingDialog;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.ViewFinder;

import java.util.List;

import retrofit2.Call;

public class HomeworkRecordActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.none_history)
    View mHistory;
    @BindView(R.id.rl_common_title_root)
    View mTitleRoot;
    private LinearLayoutManager layoutManager;
    /**
     * Kept so that onDestroy can cancel a request that has not yet returned.
     */
    private Call<Result<List<ReportBagData>>> historyCall;

    @Override
    public int getLayoutId() {
        return R.layout.activity_homework_record;
    }

    @Override
    public void onLaunch(Context cx, Bundle savedInstanceState) {
        mTitleRoot.setBackgroundResource(R.color.c_ffffff);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        ApiHistory apiHistory = RetrofitHelper.create(ApiHistory.class);
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        historyCall = apiHistory.getHistoryResult();
        historyCall.enqueue(new ApiSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                // This is an unchecked cast: the payload is assumed to be the list type the call
                // was declared with.
                showRecords((List<ReportBagData>) data);
            }

            protected void onSuccess(List<ReportBagData> data) {
                showRecords(data);
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Cancels a request that is still in flight and leaves one that is already cancelled
        // alone.
        if (historyCall != null && !historyCall.isCanceled()) {
            historyCall.cancel();
        }
        super.onDestroy();
    }

    private void showRecords(List<ReportBagData> data) {
        // A null list and an empty list both show the no-history view instead of the list.
        if (data != null && !data.isEmpty()) {
            mHistory.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            com.quabevik.adapter.BaseRecyclerAdapter<ReportBagData> adapter = new com.quabevik.adapter.BaseRecyclerAdapter<ReportBagData>(R.layout.item_history, data) {

                @Override
                protected void onBindItem(final Context context, final int position, final ReportBagData bean, int type, ViewFinder helper) {
                    // The star value is cast to float for the rating bar, and the other values are
                    // formatted into the row's string resources.
                    helper.setRating(R.id.ratingBar, (float) bean.getStar());
                    helper.setText(R.id.tv_score, String.valueOf(bean.getScore()));
                    helper.setText(R.id.title, bean.getName());
                    helper.setText(R.id.content, bean.getUnit_name());
                    helper.setText(R.id.tv_cost_time, context.getString(R.string.cost_time_replaced_2, bean.getSpend_time()));
                    helper.setText(R.id.tv_ranking, context.getString(R.string.ranking_replaced_2, bean.getRank_percent()));
                    helper.setOnClickListener(new DebouncingOnClickListener() {
                                @Override
                                public void doClick(View p0) {
                                  openReport(bean);
                                }
                            });
                }
            };
            // Records the first visible row and its pixel offset before the adapter is replaced,
            // then restores them after. For example, row 3 with its top at -40 leads to
            // scrollToPositionWithOffset(3, -40) below. On the first load there are no child views
            // yet, so the list scrolls to 0, 0.
            View firstVisibleView = layoutManager.getChildAt(0);
            int firstVisiblePosition = 0;
            int top = 0;
            if (firstVisibleView != null) {
                top = firstVisibleView.getTop();
                firstVisiblePosition = layoutManager.getPosition(firstVisibleView);
            }
            mRecyclerView.setAdapter(adapter);
            //当前位置重置
            layoutManager.scrollToPositionWithOffset(firstVisiblePosition, top);
        } else {
            mHistory.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void openReport(ReportBagData bean) {
        Intent intent = new Intent();
        intent.setClass(this, TotalReportActivity.class);
        // ReportBagData must implement Parcelable for this cast. The report screen receives it
        // under key_total_result.
        intent.putExtra("key_total_result", (Parcelable) bean);
        startActivity(intent);
    }


}
