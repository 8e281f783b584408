/*
 * Shows a choice question whose options are pictures. It sets up the RecyclerView inherited from
 * BaseSelect as a two-column grid and supplies an ItemAdapter whose rows show an option's label
 * and its poster image. The adapter fills row content in bindOptionExtras and restyles a row
 * through four hooks declared by the inherited adapter: default, selected, correct and wrong.
 * Constructor arguments pass straight to BaseSelect.
 */
package com.oblavik.android.live_course.view.pptcontent.question;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.oblavik.android.R;
import com.oblavik.android.activity.helper.GridSpacingDecoration;
import com.oblavik.android.api.model.live_course.info.PPTData;
import com.oblavik.android.tracking.ViewTracker;
import com.oblavik.android.view.BaseViewHolder;
import com.oblavik.android.view.adapter.AdapterCallback;

public class SelectImage extends BaseSelect {
    public SelectImage(Context context, PPTData.Page.Content original, String currentAnswer, FrameLayout answerLayout) {
        super(context, original, currentAnswer, answerLayout);
        ViewTracker.track(this, SelectImage.class.getName());
    }

    /**
     * Writes into mRecyclerView's existing layout params, so the RecyclerView must already have
     * them when this runs. Wrap-content width makes the grid only as wide as its two columns.
     */
    @Override protected ItemAdapter createAdapter() {
        mRecyclerView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setNestedScrollingEnabled(false);
        // Spacing is 14 dp converted to pixels and truncated by the int cast: at density 2.0 that
        // is 28 px, and at 1.5 it is 21 px.
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(2, (int) (14 * getResources().getDisplayMetrics().density), false));
        return new ItemAdapter<ViewHolder>() {
            // Both sizes are read once, when the adapter is created, and reused for every row's
            // image request.
            final int imageWidth = getResources().getDimensionPixelSize(R.dimen.live_course_question_image_width);
            final int imageHeight = getResources().getDimensionPixelSize(R.dimen.live_course_question_image_height);

            @Override public ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
                return new ViewHolder(inflater.inflate(R.layout.item_ppt_select_image, container, false), this);
            }

            @Override protected void bindOptionExtras(ViewHolder holder, int position, PPTData.Page.Content.Option option) {
                holder.textView.setText(option.getLabel());
                // override makes Glide load the poster at the fixed question-image size instead of
                // the source size.
                Glide.with(getContext()).load(option.getPoster()).override(imageWidth, imageHeight).into(holder.imageView);
            }

            @Override protected void bindDefault(ViewHolder holder) {
                // Each state hook sets the same three properties, so a recycled row never keeps
                // colors from an earlier state. Resource 0 removes the row background.
                holder.itemView.setBackgroundResource(0);
                holder.textView.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                holder.textView.setBackgroundResource(R.color.c_ffffff);
            }

            @Override protected void bindSelected(ViewHolder holder) {
                holder.itemView.setBackgroundResource(R.color.c_35c89b);
                holder.textView.setTextColor(getResources().getColor(R.color.c_5e5e5e));
                holder.textView.setBackgroundResource(R.color.c_ffffff);
            }

            // Correct and wrong differ only in the row color. Both clear the label's own
            // background and use white text.
            @Override protected void bindCorrect(ViewHolder holder) {
                holder.itemView.setBackgroundResource(R.color.c_35c89b);
                holder.textView.setTextColor(getResources().getColor(R.color.c_ffffff));
                holder.textView.setBackgroundResource(0);
            }

            @Override protected void bindWrong(ViewHolder holder) {
                holder.itemView.setBackgroundResource(R.color.c_ff7171);
                holder.textView.setTextColor(getResources().getColor(R.color.c_ffffff));
                holder.textView.setBackgroundResource(0);
            }
        };
    }

    /**
     * Its package-private fields are assigned from the row view by
     * SelectImage$ViewHolder_ViewBinding, using the image and label ids.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.image) ImageView imageView;
        @BindView(R.id.label) TextView textView;

        ViewHolder(View itemView, AdapterCallback callback) {
            super(itemView, callback);
        }
    }
}
