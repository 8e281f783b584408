/*
 * Read-aloud question fragments. The shared base shows the question text and an optional image,
 * and it passes that text to an AudioEvaluateReplayView, which records the learner and reports
 * back through onEvaluateFinish. Two nested subclasses choose the speech-assessment helper and the
 * answer type: one for single words and one for paragraphs. Each show resets recording and
 * installs a helper from createIseHelper. The view's result string becomes an answer through
 * createAnswer and then goes to submitAnswer. A speak-loud tip appears at most once per fragment
 * instance, after the question audio completes.
 */
package com.oblavik.android.evaluate.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.helper.IseHelper;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.api.model.new_evaluate.answer.EvaluateAnswer;
import com.oblavik.android.api.model.new_evaluate.answer.ParagraphAnswer;
import com.oblavik.android.api.model.new_evaluate.answer.WordAnswer;
import com.oblavik.android.evaluate.util.EvaluateUtils;
import com.oblavik.android.evaluate.view.AudioEvaluateReplayView;
import com.oblavik.android.evaluate.view.AudioEvaluateView;
import com.oblavik.android.view.SpeechResultTextView;

public abstract class EvaluateRepeat extends BaseAudioEvaluateFragment
		implements AudioEvaluateView.OnEvaluateFinishListener {
	@BindView(R.id.view_audio_evaluate)
	AudioEvaluateReplayView mAudioEvaluateView;
	@BindView(R.id.content)
	SpeechResultTextView mContent;
	@BindView(R.id.content_img)
	ImageView mContentImg;

	/**
	 * Latches true the first time the tip is shown and is never cleared in this class, so
	 * showOptionGuide displays the tip at most once per instance.
	 */
	private boolean started = false;

	/**
	 * Created lazily by showOptionGuide. It is dismissed and set back to null both when the
	 * question is answered and when the recorder reports a reset.
	 */
	private AudioEvaluateView.SpeakLoudTip evaluateTask;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_evaluate_repeat;
	}

	/**
	 * Word variant: restyles the content text with 30 dp top padding, 32 dp bold text and a width
	 * that wraps its content. It assesses with the local helper and answers with WordAnswer.
	 */
	public static class EvaluateWordRepeat extends EvaluateRepeat {

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Only the top padding changes; left, right and bottom keep the values from the
			// layout.
			mContent.setPadding(mContent.getPaddingLeft(), DensityUtil.dp2px(getContext(), 30), mContent.getPaddingRight(), mContent.getPaddingBottom());
			mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
			mContent.setTextColor(getResources().getColor(R.color.c_1bc47e));
			mContent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mContent.setTypeface(Typeface.DEFAULT_BOLD);
		}

		@Override
		protected IseHelper createIseHelper() {
			return IseHelperFactory.newLocalHelper();
		}

		@Override
		protected EvaluateAnswer createAnswer(String result) {
			return new WordAnswer(model, result);
		}
	}

	/**
	 * Paragraph variant: keeps the layout's text style, assesses with the paragraph helper and
	 * produces ParagraphAnswer.
	 */
	public static class EvaluateParaRepeat extends EvaluateRepeat {
		@Override
		protected IseHelper createIseHelper() {
			return IseHelperFactory.newParagraphHelper();
		}

		@Override
		protected EvaluateAnswer createAnswer(String text) {
			return new ParagraphAnswer(model, text);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Newlines become spaces only in the text sent for assessment, so a prompt "a\nb" is
		// evaluated as "a b". The displayed content below keeps the original string. Empty or null
		// content leaves the view's evaluate text unset.
		if(!TextUtils.isEmpty(model.getContent())){
			mAudioEvaluateView.setEvaluateText(model.getContent().replaceAll("\n", " "));
		}
		mAudioEvaluateView.setOnEvaluateFinishListener(this);
		if (!TextUtils.isEmpty(model.getImageUrl())) {
			mContentImg.setVisibility(View.VISIBLE);
			EvaluateUtils.loadImage(getContext(), model.getImageUrl(), mContentImg);
		}
		mContent.setResult(model.getContent());
	}

	@Override
	public void onAudioClick(View view) {
		super.onAudioClick(view);
		mAudioEvaluateView.resetRecording();
	}

	@Override
	public void pauseState() {
		super.pauseState();
		mAudioEvaluateView.resetRecording();
	}

	@Override
	public void show() {
		super.show();
		mAudioEvaluateView.resetRecording();
		// A new helper is created on every show instead of reusing the previous one, after any
		// earlier recording has been reset.
		mAudioEvaluateView.setIseHelper(createIseHelper());
	}

	@Override
	public void markAnswered() {
		super.markAnswered();
		mAudioEvaluateView.resetRecording(false);
		// Once the question is answered, the speak tip is removed so it cannot linger over the
		// result.
		if (evaluateTask != null) {
			evaluateTask.dismissGold();
			evaluateTask = null;
		}
	}

	@Override
	protected void showOptionGuide() {
		super.showOptionGuide();
		// Skips when tips are turned off, when the question can no longer be answered, or when the
		// tip has already been shown once.
		if (!isShowTips() || !canAnswer() || started) {
			return;
		}
		started = true;
		if (evaluateTask == null) {
			evaluateTask = mAudioEvaluateView.createSpeakTip(getActivity());
		}
		evaluateTask.show();
	}

	@Override
	protected void onAudioCompleted(String url) {
		super.onAudioCompleted(url);
		// The tip appears only after the question audio has finished playing.
		showOptionGuide();
	}

	@Override
	public void onEvaluateReset() {
		// Starting over stops the question audio and removes the tip.
		audioPlayer.stop();
		if (evaluateTask != null) {
			evaluateTask.dismissGold();
			evaluateTask = null;
		}
	}

	@Override
	public void onEvaluateFinish(String result) {
		// The raw result string from the view goes to the subclass's answer type unchanged, and
		// then to submitAnswer in the base fragment.
		EvaluateAnswer answer = createAnswer(result);
		submitAnswer(answer);
	}


	protected abstract IseHelper createIseHelper();

	protected abstract EvaluateAnswer createAnswer(String text);
}
