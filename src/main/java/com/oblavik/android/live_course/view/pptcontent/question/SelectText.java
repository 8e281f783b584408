/*
 * Shows a choice question whose options are text. BaseSelect's RecyclerView becomes a full-width
 * vertical list with side padding and transparent gaps between rows, and the ItemAdapter here
 * fills each row with the option's label and content. Each row's state shows in two places, the
 * label color and a drawable background on the whole item. Each of the four state hooks (default,
 * selected, correct and wrong) sets both.
 */
package com.oblavik.android.live_course.view.pptcontent.question;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.live_course.info.PPTData;
import com.oblavik.android.tracking.ViewTracker;
import com.oblavik.android.view.BaseViewHolder;
import com.oblavik.android.view.adapter.AdapterCallback;

public class SelectText extends BaseSelect {
    public SelectText(Context context, PPTData.Page.Content original, String currentAnswer, FrameLayout answerLayout) {
        super(context, original, currentAnswer, answerLayout);
        ViewTracker.track(this, SelectText.class.getName());
    }

    @Override protected ItemAdapter createAdapter() {
        // Full width, unlike the image grid, so each text row spans the question area. The padding
        // applies to the left and right sides only.
        mRecyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        int hMargin = getResources().getDimensionPixelOffset(R.dimen.live_course_select_text_option_horizontal_padding);
        mRecyclerView.setPadding(hMargin, 0, hMargin, 0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        // The divider decoration gets the transparent color and 4 dp converted to pixels through
        // the builder's b and c calls.
        mRecyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a.a_2(getContext())
                .b(R.color.transparent)
                .c(DensityUtil.dpToPx(getContext(), 4.0F)).c());
        return new ItemAdapter<ViewHolder>() {
            @Override public ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
                return new ViewHolder(inflater.inflate(R.layout.item_ppt_select_text, container, false), this);
            }

            @Override protected void bindOptionExtras(ViewHolder holder, int position, PPTData.Page.Content.Option option) {
                holder.label.setText(option.getLabel());
                // Only the label's color changes with state in the hooks below. The content text
                // keeps whatever color the row layout gives it.
                holder.content.setText(option.getContent());
            }

            @Override protected void bindDefault(ViewHolder holder) {
                holder.label.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                holder.itemView.setBackgroundResource(R.drawable.shape_live_select_text_normal);
            }

            // Selected keeps the default label color and changes only the row drawable.
            @Override protected void bindSelected(ViewHolder holder) {
                holder.label.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                holder.itemView.setBackgroundResource(R.drawable.shape_live_select_text_select);
            }

            // Correct and wrong use the same color resources as the row backgrounds in
            // SelectImage, applied here to the label text.
            @Override protected void bindCorrect(ViewHolder holder) {
                holder.label.setTextColor(getResources().getColor(R.color.c_35c89b));
                holder.itemView.setBackgroundResource(R.drawable.shape_live_select_text_right);
            }

            @Override protected void bindWrong(ViewHolder holder) {
                holder.label.setTextColor(getResources().getColor(R.color.c_ff7171));
                holder.itemView.setBackgroundResource(R.drawable.shape_live_select_text_wrong);
            }
        };
    }

    /**
     * Fields are assigned by SelectText$ViewHolder_ViewBinding from the label and content ids.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.label) TextView label;
        @BindView(R.id.content) TextView content;

        public ViewHolder(View itemView, AdapterCallback callback) {
            super(itemView, callback);
        }
    }
}
