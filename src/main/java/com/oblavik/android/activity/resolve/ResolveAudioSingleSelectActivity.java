/*
 * Shows a question's subject text and fills the inherited list mRv with its options, using one of
 * two row styles chosen by the current item's sub-type. When the base class calls onSubjectReady,
 * sub-type 2 goes to loadSubject and every other value goes to onSubjectLoaded. Each of those
 * installs a BaseRecyclerAdapter over getOptionItems2(), and its bind step restyles the row from
 * the option's state. States 0, 1 and 2 give a neutral, color_error and color_right look. For any
 * other value no stroke or fill is set before apply.
 */
package com.oblavik.android.activity.resolve;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.util.QuoteBuilder;
import com.quabevik.adapter.BaseRecyclerAdapter;
import com.quabevik.android.util2.ShapeBuilder;

public class ResolveAudioSingleSelectActivity extends BaseEvaluateResolveActivity {

    @BindView(R.id.tv_subject)
    TextView mTv_subject;

    @Override
    public int getLayoutId() {
        return R.layout.ac_resolve_audio_single_select;
    }

    @Override
    protected void onSetupContent(Context context, Bundle savedInstanceState) {

    }

    @Override
    protected void onSubjectReady(Context context) {
        mTv_subject.setText(getSubject().getSubjectText());
        // Sub-type 2 gets the bordered audio-answer rows; every other sub-type gets the filled
        // single-select rows with an option label.
        if(currentItem.getSubType() == 2){
            loadSubject();
        }else {
            onSubjectLoaded();
        }
    }

    private void loadSubject() {
        // Colors and stroke width are resolved once when the adapter is built, outside onBindItem,
        // so each bind only reuses the captured finals.
        final int color_error_bottom = getResources().getColor(R.color.c_ff7171);
        final int color_right = Color.parseColor("#ff55e49f");
        final int strokeSize = getResources().getDimensionPixelSize(R.dimen.en_item_stroke_size);
        mRv.setAdapter(new BaseRecyclerAdapter<OptionItem>(R.layout.item_resolve_audio_answer, getOptionItems2()) {
            @Override
            protected void onBindItem(Context context, int position, OptionItem element, int layoutId, com.quabevik.core.util.ViewFinder holder) {
                // A fresh shape is begun on each bind because rows are recycled; states 0 to 2
                // each set the stroke explicitly, so a reused row does not keep another option's
                // border.
                ShapeBuilder sb = ShapeBuilder.from(holder.getRootView(), null).begin();
                int optionState = element.getOptionState();
                switch (optionState){
                    case 0:
                        // Color 0 is a zero-alpha ARGB value, so the border keeps its width but
                        // draws nothing.
                        sb.setStroke(strokeSize, 0);
                        break;

                    case 1:
                        sb.setStroke(strokeSize, color_error_bottom);
                        break;

                    case 2:
                        sb.setStroke(strokeSize, color_right);
                        break;
                }
                sb.apply();
                // Text passes through QuoteBuilder.createQuote here, unlike the plain text set in
                // the single-select rows.
                holder.setText(R.id.tv_texts, QuoteBuilder.createQuote(context, element.getText()));
            }
        });
    }

    private void onSubjectLoaded() {
        // The corner radius is 6 dp in pixels; at a density of 2.0 that is 12 px.
        final int radius = DensityUtil.dip2px(this, 6);
        final int color_error = getResources().getColor(R.color.c_ff7171);
        final int color_right = Color.parseColor("#ff55e49f");

        final int color_option_default_bg = getResources().getColor(R.color.c_d9dee7);
        final int color_option_selected_bg = getResources().getColor(R.color.c_1bc47e);

        mRv.setAdapter(new BaseRecyclerAdapter<OptionItem>(R.layout.item_resolve_au_single_select, getOptionItems2()) {
            @Override
            protected void onBindItem(Context context, int position, OptionItem element, int layoutId, com.quabevik.core.util.ViewFinder holder) {
                // Two shapes are built per row: sb for the whole row background and sb_select for
                // the option label's own background.
                ShapeBuilder sb_select = ShapeBuilder.from(holder.findView(R.id.tv_option), null).begin();
                ShapeBuilder sb = ShapeBuilder.from(holder.getRootView(), null).begin();
                sb.setCornerRadius((float) radius);
                int optionState = element.getOptionState();
                switch (optionState) {
                    // State 1 hides the label, shows iv_error and fills the row with color_error;
                    // sb_select gets no fill in this branch, since the label is hidden.
                    case 1: {
                        sb.setSolidColor(color_error);
                        holder.setVisible(R.id.tv_option, false)
                                .setVisible(R.id.iv_error, true)
                                .setTextColor(R.id.tv_texts, Color.WHITE);
                        break;
                    }

                    case 2: {
                        sb.setSolidColor(color_right);
                        holder.setVisible(R.id.tv_option, true)
                                .setVisible(R.id.iv_error, false)
                                .setTextColor(R.id.tv_option, Color.WHITE)
                                .setTextColor(R.id.tv_texts, Color.WHITE);
                        sb_select.setSolidColor(color_option_selected_bg);
                        break;
                    }

                    // State 0 restores the white row, the visible label, dark text and the default
                    // label fill; a recycled row may last have shown state 1 or 2.
                    case 0: {
                        sb.setSolidColor(Color.WHITE);
                        holder.setVisible(R.id.tv_option, true)
                                .setVisible(R.id.iv_error, false)
                                .setTextColor(R.id.tv_texts, getResources().getColor(R.color.c_5e5e5e))
                                .setTextColorRes(R.id.tv_option, R.color.c_5e5e5e);
                        sb_select.setSolidColor(color_option_default_bg);
                        break;
                    }
                }
                sb.apply();
                sb_select.apply();

                // Label and text are set in every state, even when the label is hidden, so a row
                // rebound to a visible state already has them.
                holder.setText(R.id.tv_option, element.getLabel())
                        .setText(R.id.tv_texts, element.getText());
            }
        });
    }
}
