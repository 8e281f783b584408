/*
 * Tap-to-choose sub-question within a listening exercise. It lists the options and submits a
 * ChoiceAnswer as soon as one is tapped. An "index/total" progress label appears only when there
 * is more than one sub-question. After the audio sequence ends, a text guide pointing at the
 * options list is shown once, and it is dismissed when the question is marked answered.
 */
package com.oblavik.android.evaluate.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.new_evaluate.EvaluateOption;
import com.oblavik.android.api.model.new_evaluate.answer.ChoiceAnswer;
import com.oblavik.android.api.model.new_evaluate.answer.EvaluateAnswer;
import com.oblavik.android.evaluate.view.EvaluateOptionAdapter;
import com.oblavik.android.view.TextTipExtrudeViewGuide;

public class SubListeningTextChoice extends EvaluateListening.SubListeningFragment {
	@BindView(R.id.rv_options)
	RecyclerView mRv;
	@BindView(R.id.tv_sub_progress)
	TextView mTv_sub_progress;
	@BindView(R.id.tv_main_content)
	TextView mTv_content;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_sub_listening_text_choice;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mRv.setLayoutManager(new LinearLayoutManager(getContext()));
		mRv.addItemDecoration(
			new com.yqritc.recyclerviewflexibledivider.a.a_2(getContext()).b(R.color.transparent).c(DensityUtil.dp2px(getContext(), 10)).c());
		mRv.setNestedScrollingEnabled(false);

		// A total of 1 or less hides the label; for example, index 2 of total 3 shows "2" and "/3"
		// in two colours. Unlike the spoken variant, the list margin is left as the layout sets
		// it.
		if (total <= 1) {
			// 只有一个的情况
			mTv_sub_progress.setVisibility(View.GONE);
		} else {
			mTv_sub_progress.setVisibility(View.VISIBLE);
			mTv_sub_progress.setText(
				new com.quabevik.util.extra.ColoredTextBuilder()
					.appendWithColor("" + index,
						getResources().getColor(R.color.c_1bc47e))
					.appendWithColor("/" + total,
						getResources().getColor(R.color.c_5e5e5e)));
		}
		mTv_content.setText(model.getContent());
		mRv.setAdapter(new EvaluateOptionAdapter(getContext(), model.getOptions()) {
			@Override
			public void onItemClick(View v, int pos) {
				super.onItemClick(v, pos);
				// pos indexes the same option list that was given to the adapter, so the tapped
				// row is the option it shows.
				EvaluateOption eo = model.getOptions().get(pos);
				EvaluateAnswer answer = new ChoiceAnswer(model, eo.isAnswer(), eo.getLabel());
				submitAnswer(answer);
			}
		});
	}

	/**
	 * Latches after the first guide display and is not reset here, so the guide shows at most once
	 * per instance.
	 */
	private boolean started = false;
	/**
	 * Created on first use and dropped after markAnswered dismisses it.
	 */
	private TextTipExtrudeViewGuide guide;

	@Override
	protected void showOptionGuide() {
		super.showOptionGuide();
		if (!isShowTips() || !canAnswer() || started) {
			return;
		}
		started = true;
		if (guide == null) {
			guide = new TextTipExtrudeViewGuide(getActivity());
		}
		// The target and text are set on each display, anchoring the guide to the options list.
		guide.setTarget(mRv, getString(R.string.guide_AudioSingle_option));
		guide.show();
	}

	@Override
	protected void onAudioSequenceFinished() {
		super.onAudioSequenceFinished();
		showOptionGuide();
	}

	@Override
	public void markAnswered() {
		super.markAnswered();
		if (guide != null) {
			guide.dismiss();
			guide = null;
		}
	}
}
