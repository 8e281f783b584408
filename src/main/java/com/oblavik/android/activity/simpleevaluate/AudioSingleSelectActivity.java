/*
 * Shows one audio-backed single-choice sub-question: a sub-question counter, the question text, a
 * list of labelled options and an audio button. The base class runs setupViews and then
 * bindContent. bindContent builds the option adapter, autoplays audio that has never been played,
 * and starts the answer timer. Picking an option stores a SubChoiceAnswer with the elapsed time,
 * correctness and label, then schedules the move to the next question. Each audio completion shows
 * the warm-up guide over the option list and counts toward the two-play limit.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.oblavik.android.R;
import com.oblavik.android.api.model.evaluate.SubChoiceModel;
import com.oblavik.android.api.model.evaluate.answer.SubChoiceAnswer;
import com.oblavik.android.api.model.evaluate.option.LabelTextOption;
import com.quabevik.core.util.ViewFinder;

public class AudioSingleSelectActivity extends EnBaseAudioActivity<SubChoiceModel> {

	@BindView(R.id.tv_sub_progress)
	TextView mTv_sub_progress;
	@BindView(R.id.tv_main_content)
	TextView mTv_content;
	@BindView(R.id.rv_options)
	RecyclerView mRv;

	@Override
	public int getLayoutId() {
		return R.layout.ac_en_audio_single_select;
	}

	@Override
	public void setupViews(Context context, Bundle savedInstanceState) {
		// super must run first because it creates audioPlayer, which bindContent later uses for
		// autoplay.
		super.setupViews(context, savedInstanceState);
		mRv.setNestedScrollingEnabled(false);
		applyRecyclerStyle(mRv);
		final int count = question.getChildrenCountOfParent();
		if (count <= 1) {
			mTv_sub_progress.setVisibility(View.GONE);
		} else {
			mTv_sub_progress.setVisibility(View.VISIBLE);
			// Renders, for example, subIndex 1 with count 3 as "2/3", with the current number and
			// the "/total" part in two different colors.
			mTv_sub_progress.setText(new com.quabevik.util.extra.ColoredTextBuilder().appendWithColor("" + (question.getSubIndex() + 1), getResources().getColor(R.color.c_1bc47e))
					.appendWithColor("/" + count, getResources().getColor(R.color.c_5e5e5e)));
		}
	}


	@Override
	protected void bindContent(Context context) {
		mTv_content.setText(question.getContent());

		CommonEffectAdapter<LabelTextOption> adapter = new CommonEffectAdapter<LabelTextOption>(
				R.layout.item_en_au_single_select, question.getOptions()) {
			@Override
			protected void onBindContent(Context context, int position, LabelTextOption item, int selectStatus, ViewFinder helper) {
				helper.setText(R.id.tv_option, item.getLabel())
						.setText(R.id.tv_texts, item.getText());
			}

			@Override
			protected int[] getHighlightIds() {
				return new int[]{R.id.tv_option, R.id.tv_texts};
			}

			@Override
			protected boolean interceptClick(Context context, int position, LabelTextOption item) {
				// During warm-up, once the guide is shown, a tap dismisses the guide and selects
				// the option directly; returning true stops the adapter's own click handling.
				if (guideEnabled && guideShown) {
					clearGuide();
					selectPosition(context, position);
					return true;
				}
				return super.interceptClick(context, position, item);
			}
		};
		adapter.setListener(new CommonEffectAdapter.ItemEffectListener<LabelTextOption>() {
			@Override
			public void onItemSelected(com.quabevik.adapter.DataManager<LabelTextOption> item,
									   Context context, int pos, LabelTextOption data) {
				if (mTv_right != null) {
					// Disables the warm-up skip view so it cannot start a second navigation while
					// the automatic advance is pending.
					mTv_right.setClickable(false);
				}
				markAnswerTime();
				question.setAnswer(new SubChoiceAnswer(question, getAnswerDuration(), data.isAnswer(), data.getLabel()));
				scheduleAutoAdvance();
			}
		});
		mRv.setAdapter(adapter);
		int playCount = question.getPlayedCount();
		// A question whose stored play count is already 2 gets its audio button disabled at once;
		// autoplay happens only for a count of 0, resuming from the position saved on the
		// question.
		disableAudioIfNeeded(playCount);
		if (audioEnabled && playCount == 0) {
			audioPlayer.playFrom(question.getAudioUrl(), question.getCurrentPosition());
		}
		// The timer starts after binding, so getAnswerDuration measures from when the question is
		// shown.
		markQuestionStart();
	}

	@Override
	protected void onAudioFinished(String audioUrl) {
		showGuideIfNeeded();
		// Counts this completion on the question model, so the count stays with the question
		// rather than with this player.
		disableAudioIfNeeded(question.increaseAndGetPlayCount());
	}

	@Override
	protected void showGuideIfNeeded() {
		if (guideEnabled && !guideShown) {
			guideShown = true;
			showGuideView(mRv, getString(R.string.guide_AudioSingle_option));
		}
	}

	@Override
	protected void saveAudioPosition(int position) {
		question.saveCurrentPosition(position);
	}
}
