/*
 * Shows a single-choice question in resolve mode: the subject text, an optional image, and one row
 * per option, coloured by that option's state. onSubjectReady sets the margins according to
 * whether the subject has an image URL, then binds an adapter over getOptionItems2 from the base
 * class. onSetupContent does nothing here.
 */
package com.oblavik.android.activity.resolve;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.lib.image.loader.ImageLoader;
import com.quabevik.adapter.BaseRecyclerAdapter;

/**
 * 解决--单选题--（单选）
 */
public class ResolveSingleSelectActivity extends BaseEvaluateResolveActivity {

    /**
     * Assigned by ResolveSingleSelectActivity_ViewBinding from the same ids.
     */
    @BindView(R.id.tv_subject)
    TextView mTv_subject;
    @BindView(R.id.iv_subject)
    ImageView mIv_subject;

    @Override
    public int getLayoutId() {
        return R.layout.ac_resolve_single_select;
    }

    @Override
    protected void onSetupContent(Context context, Bundle savedInstanceState) {

    }

    @Override
    protected void onSubjectReady(Context context) {
        // Both casts assume the parents use margin layout params; the margins are changed in place
        // on the existing params objects.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTv_subject.getLayoutParams();
        ViewGroup.MarginLayoutParams lp_rv = (ViewGroup.MarginLayoutParams) mRv.getLayoutParams();

        // TextUtils.isEmpty treats null and "" alike. With no image the text sits 65dp down and
        // the list 40dp, and the image view is hidden. With an image they use 20dp and 30dp, and
        // the image is loaded.
        if (TextUtils.isEmpty(getSubject().getImageUrl())) {
            lp.topMargin = DensityUtil.dp2px(context, 65f);
            lp_rv.topMargin = DensityUtil.dp2px(context, 40f);
            mIv_subject.setVisibility(View.GONE);
        } else {
            lp.topMargin = DensityUtil.dp2px(context, 20f);
            lp_rv.topMargin = DensityUtil.dp2px(context, 30f);
            mIv_subject.setVisibility(View.VISIBLE);
            ImageLoader.display(mIv_subject, getSubject().getImageUrl(), 6);
        }
        mTv_subject.setText(getSubject().getSubjectText());
        // The radius and colours are resolved once here, so every row bind reuses them instead of
        // looking up resources again.
        final int radius = DensityUtil.dp2px(context, 6f);
        final int red = getResources().getColor(R.color.c_ff7171);
        final int green = Color.parseColor("#ff55e49f");
        final int color_gray = getResources().getColor(R.color.c_d9dee7);
        final int check_green = getResources().getColor(R.color.c_1bc47e);

        mRv.setAdapter(new BaseRecyclerAdapter<OptionItem>(R.layout.item_resolve_au_single_select, getOptionItems2()) {
            @Override
            protected void onBindItem(Context context, int position, OptionItem item, int itemLayoutId,
                             com.quabevik.core.util.ViewFinder helper) {
                // One shape builder for the option label badge and one for the whole row; both are
                // applied after the switch, so the backgrounds always reflect the state chosen.
                com.quabevik.android.util2.ShapeBuilder tv_bb = com.quabevik.android.util2.ShapeBuilder.from(helper.findView(R.id.tv_option), null).begin();
                com.quabevik.android.util2.ShapeBuilder vg_bb = com.quabevik.android.util2.ShapeBuilder.from(helper.getRootView(), null).begin();
                vg_bb.setCornerRadius((float) radius);
                // State 0 gives a white row with a grey badge and dark text. State 1 gives a red
                // row with the badge hidden, the error icon shown and white text. State 2 gives a
                // green row with a darker green badge and white text. Any other value sets only
                // the corner radius.
                switch (item.getOptionState()) {
                    case 0:
                        vg_bb.setSolidColor(Color.WHITE);
                        helper.setVisible(R.id.tv_option, true)
                                .setVisible(R.id.iv_error, false)
                                .setTextColor(R.id.tv_texts, getResources().getColor(R.color.c_5e5e5e))
                                .setTextColorRes(R.id.tv_option, R.color.c_5e5e5e);
                        tv_bb.setSolidColor(color_gray);
                        break;
                    case 1:
                        vg_bb.setSolidColor(red);
                        helper.setVisible(R.id.tv_option, false)
                                .setVisible(R.id.iv_error, true)
                                .setTextColor(R.id.tv_texts, Color.WHITE);
                        break;
                    case 2:
                        vg_bb.setSolidColor(green);
                        helper.setVisible(R.id.tv_option, true)
                                .setVisible(R.id.iv_error, false)
                                .setTextColor(R.id.tv_option, Color.WHITE)
                                .setTextColor(R.id.tv_texts, Color.WHITE);
                        tv_bb.setSolidColor(check_green);
                        break;
                }
                vg_bb.apply();
                tv_bb.apply();
                // Label and text are set for every state, including state 1, where the label view
                // is hidden.
                helper.setText(R.id.tv_option, item.getLabel())
                        .setText(R.id.tv_texts, item.getText());
            }
        });
    }
}
