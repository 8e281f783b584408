/*
 * Shows a text multiple-choice question: content, an optional image, and labelled text options.
 * Choosing an option stores a ChoiceAnswer and schedules the move to the next question.
 * bindContent sets the margins by whether an image exists, builds the option adapter, and starts
 * the question timer last.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.evaluate.TextChoiceModel;
import com.oblavik.android.api.model.evaluate.answer.ChoiceAnswer;
import com.oblavik.android.api.model.evaluate.option.LabelTextOption;
import com.oblavik.lib.image.loader.ImageLoader;
import com.quabevik.adapter.DataManager;
import com.quabevik.core.util.ViewFinder;

public class SingleSelectActivity extends EnBaseActivity<TextChoiceModel> {


    @BindView(R.id.tv_main_content)
    TextView mTv_content;
    @BindView(R.id.rv_options)
    RecyclerView mRv;
    @BindView(R.id.iv_subject)
    ImageView mIv_subject;

    @Override
    public int getLayoutId() {
        return R.layout.ac_en_single_select;
    }

    @Override
    public void setupViews(Context context, Bundle savedInstanceState) {
        applyRecyclerStyle(mRv);
    }

    @Override
    protected void bindContent(Context context) {

        MarginLayoutParams tvparams = (MarginLayoutParams) mTv_content.getLayoutParams();
        MarginLayoutParams rvparams = (MarginLayoutParams) mRv.getLayoutParams();
        // Without an image, the text gets a 65dp top margin and the list 40dp, and the image view
        // is hidden. With an image, the margins are 20dp and 30dp and the image is displayed with
        // radius 6.
        if (TextUtils.isEmpty(question.getImage_url())) {
            tvparams.topMargin = DensityUtil.dp2px(context, 65);
            rvparams.topMargin = DensityUtil.dp2px(context, 40);
            mIv_subject.setVisibility(View.GONE);
        } else {
            tvparams.topMargin = DensityUtil.dp2px(context, 20);
            rvparams.topMargin = DensityUtil.dp2px(context, 30);
            mIv_subject.setVisibility(View.VISIBLE);
            ImageLoader.display(mIv_subject, question.getImage_url(), 6);
        }
        // The changed params are set back on the views, so the new margins take effect.
        mTv_content.setLayoutParams(tvparams);
        mRv.setLayoutParams(rvparams);
        mTv_content.setText(question.getContent());

        final CommonEffectAdapter<LabelTextOption> optionsAdapter = new CommonEffectAdapter<LabelTextOption>(
                R.layout.item_en_au_single_select, ((TextChoiceModel) question).getOptions()) {
            @Override
            protected void onBindContent(Context context, int position, LabelTextOption item,
                                         int size, ViewFinder holder) {
                holder.setText(R.id.tv_option, item.getLabel())
                        .setText(R.id.tv_texts, item.getText());
            }

            @Override
            protected int[] getHighlightIds() {
                // Both the label and the option text are highlighted when an option shows its
                // effect.
                return new int[]{
                        R.id.tv_option,
                        R.id.tv_texts
                };
            }
        };
        optionsAdapter.setListener(new CommonEffectAdapter.ItemEffectListener<LabelTextOption>() {
            @Override
            public void onItemSelected(DataManager<LabelTextOption> item, Context context, int position,
                                       LabelTextOption opt) {
                // Once an option is picked, the right button stops taking clicks. It is
                // null-checked because it may be absent.
                if (mTv_right != null) {
                    mTv_right.setClickable(false);
                }
                markAnswerTime();
                ((TextChoiceModel) question).setAnswer(
                        new ChoiceAnswer(
                                question,
                                getAnswerDuration(),
                                opt.isAnswer(),
                                opt.getLabel()
                        ));
                scheduleAutoAdvance();
            }
        });
        mRv.setAdapter(optionsAdapter);
        // The timer starts only after the content and options are bound, and the answer duration
        // is measured from this point.
        markQuestionStart();
    }

}
