/*
 * Binds TotalReportActivity's annotated view fields to the views under a given layout root and
 * wires the back icon to onBackClick.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.AnimateRatingBar;

public class TotalReportActivity_ViewBinding<T extends TotalReportActivity> extends
        BaseActivity_ViewBinding<T> {
    private View backView;

    public TotalReportActivity_ViewBinding(final T target, View source) {
        super(target, source);
        // Each lookup is required, so a missing view id or a wrong view type fails here with the
        // field name instead of leaving a null.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mScore'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", AnimateRatingBar.class);
        target.mCostTime = Utils.findRequiredViewAsType(source, R.id.tv_cost_time, "field 'mCostTime'", TextView.class);
        target.mRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'mRanking'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // onBackClick once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClick();
            }
        });
    }
}
