/*
 * Fills a RecyclerView with the report goal tips given at construction, one row per tip showing
 * its label and a done or fall icon.
 */
package com.oblavik.android.activity.binder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblavik.android.R;
import com.oblavik.android.api.model.ReportLevelTips;
import com.quabevik.core.util.a.a.ViewBinder;
import com.quabevik.core.util.Logger;
import com.quabevik.core.util.ViewFinder;

import java.util.List;

/**
 * binds the report goals to a recycler view.
 */
public class ReportGoalsBinder implements ViewBinder {

    private final List<ReportLevelTips> tips;

    public ReportGoalsBinder(List<ReportLevelTips> tips) {
        this.tips = tips;
    }

    @Override
    public void bind(View view, ViewFinder helper) {
        // The bound view must be a RecyclerView or the cast throws ClassCastException.
        this.bindRecycler((RecyclerView) view, helper);
    }

    /**
     * bind recyclerView
     *
     * @param parent the parent view
     */
    public void bindRecycler(final RecyclerView parent, ViewFinder helper) {
        // The layout manager is set before the null check, so a null tips list leaves a list with
        // a layout manager but no adapter.
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        if (tips == null) {
            Logger.info("ReportGoalsRecyclerViewGetter", "onGotView", "mTips == null");
            return;
        }
        parent.setAdapter(new com.quabevik.adapter.BaseRecyclerAdapter<ReportLevelTips>(R.layout.item_report_goal, tips) {
            @Override
            protected void onBindItem(Context context, int pos, ReportLevelTips item, int adapterPosition, ViewFinder holder) {
                // Only a pass value of exactly 1 shows the done icon; 0, 2 or any other value
                // shows the fall icon.
                holder.setText(R.id.tv_goal, item.getLabel())
                        .setImageResource(R.id.iv_goal, item.getPass() == 1 ? R.drawable.levelover_icon_done_small : R.drawable.levelover_icon_fall_small);
            }
        });
    }
}
