/*
 * Lists the user's past report bags vertically inside a page of the task/history pager and opens a
 * full report for a row. onLaunch sets up the layout manager and the placeholder text, then calls
 * refresh. refresh enqueues one history request, guarded by the loading flag. A successful
 * response goes to showHistory, which either shows the empty-state view or builds a fresh adapter
 * while keeping the scroll position. getRecyclerView returns the live list to the pager.
 */
package com.oblavik.android.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.activity.TotalReportActivity;
import com.oblavik.android.adapter.TaskHistoryPagerAdapter;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiHistory;
import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.android.api.model.Result;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.adapter.BaseRecyclerAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryView extends BaseFrameView implements TaskHistoryPagerAdapter.Page{

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.none_history)
    View mHistory;
    @BindView(R.id.tv_none_des)
    TextView mNoneText;
    /**
     * Kept as a field because showHistory reads the first visible child from it to restore the
     * scroll position.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set while a history call is in flight so that repeated refresh calls do not stack requests;
     * each callback resets it.
     */
    private boolean loading;
    private Call<Result<List<ReportBagData>>> request;

    public HistoryView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.framelayout_history_task;
    }

    @Override
    public void onLaunch(Context context, Bundle info) {
        layoutManager= new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        this.loading=false;
        mNoneText.setText(R.string.none_history);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        if(request!=null&&!request.isCanceled()){
            request.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void showHistory(final List<ReportBagData> list) {

        // A null list and an empty list both show the none_history placeholder and hide the list.
        if (list == null || list.isEmpty()) {
            mHistory.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mHistory.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built for every successful load instead of updating the old one.
            BaseRecyclerAdapter adapter=new BaseRecyclerAdapter<ReportBagData>(R.layout.item_history, list) {

                @Override
                protected void onBindItem(Context context, int adapterPosition, final ReportBagData data, int itemPosition, com.quabevik.core.util.ViewFinder holder) {
                    // Each row shows the stars, score, name and unit name, with the spend time and
                    // rank percent formatted into string resources. The listener given to
                    // setOnClickListener calls openReport with this row's data.
                    holder.setRating(R.id.ratingBar,(float) data.getStar());
                    holder.setText(R.id.tv_score,String.valueOf(data.getScore()));
                    holder.setText(R.id.title,data.getName());
                    holder.setText(R.id.content,data.getUnit_name());
                    holder.setText(R.id.tv_cost_time,context.getString(R.string.cost_time_replaced_2, data.getSpend_time()));
                    holder.setText(R.id.tv_ranking,context.getString(R.string.ranking_replaced_2, data.getRank_percent()));
                    holder.setOnClickListener(new butterknife.a.a() {
                        @Override
                        public void a(View v) {
                            openReport(data);
                        }
                    });

                }
            };

            // keep the current scroll position when the adapter is replaced
            View child = layoutManager.getChildAt(0);
            int offset;
            int position;
            if (child == null) {
                offset = 0;
                position = 0;
            } else {
                // getTop is negative when the first visible row is partly scrolled off; for
                // example, row 3 shifted up by 40 px gives position 3 and offset -40, which are
                // restored below.
                offset = child.getTop();
                position = layoutManager.getPosition(child);
            }
            // The position is read before setAdapter because replacing the adapter drops the
            // current children, after which getChildAt(0) would no longer reflect the old scroll.
            mRecyclerView.setAdapter(adapter);
            layoutManager.scrollToPositionWithOffset(position, offset);
        }

    }

    private void openReport(ReportBagData data) {
        Intent intent = new Intent();
        intent.setClass(getContext(), TotalReportActivity.class);
        // ReportBagData must implement Parcelable, or this cast throws ClassCastException.
        intent.putExtra("key_total_result", (Parcelable) data);
        getContext().startActivity(intent);
    }

    @Override
    public void refresh(){
        if (!loading) {
            loading=true;
            ApiHistory bags = RetrofitHelper.create(ApiHistory.class);
            request=bags.getHistoryResult();
            request.enqueue(new TokenCheckCallback<List<ReportBagData>>(){

                @Override
                public void onSuccess(List<ReportBagData> reportBagDataList) {
                    loading=false;
                    showHistory(reportBagDataList);
                }

                @Override
                public void onResult(Response<Result<List<ReportBagData>>> response) {
                    loading=false;
                }
            });
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
