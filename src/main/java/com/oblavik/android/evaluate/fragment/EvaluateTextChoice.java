/*
 * Text multiple-choice question fragment. It shows the question text, an optional image and a
 * vertical list of options. Tapping an option at once builds a ChoiceAnswer from that option's
 * answer flag and label and submits it. The spacing above the text and above the list depends on
 * whether the question has an image.
 */
package com.oblavik.android.evaluate.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.new_evaluate.EvaluateOption;
import com.oblavik.android.api.model.new_evaluate.answer.ChoiceAnswer;
import com.oblavik.android.api.model.new_evaluate.answer.EvaluateAnswer;
import com.oblavik.android.evaluate.util.EvaluateUtils;
import com.oblavik.android.evaluate.view.EvaluateOptionAdapter;

public class EvaluateTextChoice extends BaseEvaluateFragment {
    @BindView(R.id.tv_main_content)
    TextView mTv_content;
    @BindView(R.id.rv_options)
    RecyclerView mRv;
    @BindView(R.id.iv_subject)
    ImageView mIv_subject;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluate_text_choice;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The margins are edited on the existing layout params in place. This requires the parent
        // layouts to supply margin params, or the cast throws ClassCastException.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTv_content.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp_rv = (ViewGroup.MarginLayoutParams) mRv.getLayoutParams();
        // Without an image, the text and list sit lower (65 dp and 40 dp top margins) and the
        // image view takes no space. With an image, the margins shrink to 20 dp and 30 dp and the
        // image is loaded into that view.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            mlp.topMargin = DensityUtil.dp2px(getContext(), 65);
            mlp_rv.topMargin = DensityUtil.dp2px(getContext(), 40);
            mIv_subject.setVisibility(View.GONE);
        } else {
            mlp.topMargin = DensityUtil.dp2px(getContext(), 20);
            mlp_rv.topMargin = DensityUtil.dp2px(getContext(), 30);
            mIv_subject.setVisibility(View.VISIBLE);
            EvaluateUtils.loadImage(getContext(), model.getImageUrl(), mIv_subject);
        }
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.addItemDecoration(
            new com.yqritc.recyclerviewflexibledivider.a.a_2(getContext()).b(R.color.transparent).c(DensityUtil.dp2px(getContext(), 10)).c());
        mRv.setAdapter(new EvaluateOptionAdapter(getContext(), model.getOptions()) {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                // pos indexes model.getOptions(), the same list handed to the adapter, so the
                // tapped row maps to the option it displays.
                EvaluateOption eo = model.getOptions().get(pos);
                EvaluateAnswer answer = new ChoiceAnswer(model, eo.isAnswer(), eo.getLabel());
                submitAnswer(answer);
            }
        });
        mTv_content.setText(model.getContent());
    }
}
