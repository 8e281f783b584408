/*
 * Runs a listen-and-repeat speaking exercise. Each question loads an image, prepares its cached
 * audio in one reused MediaPlayer and plays it. The record button sends speech to the local engine
 * for scoring against the question text. The first result shows a score and, after three seconds,
 * replays the question for a retry round. In that round a result with visible 0 triggers a hint
 * and another replay while retryCount stays under 3. Any other retry-round result shows the score
 * and, three seconds later, moves to the next question, or to the report once the index passes the
 * end of the list.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.helper.IseHelper;
import com.tordaro.lib.msc.helper.SkEgnError;
import com.tordaro.lib.util.AppUtils;
import com.tordaro.lib.util.DensityUtil;
import com.oblavik.android.R;
import com.oblavik.android.activity.helper.answer.BaseAnswerHelper;
import com.oblavik.android.activity.helper.answer.SpeechAnswerHelper;
import com.oblavik.android.api.model.AnswerData;
import com.oblavik.android.api.model.QuestionItemRepeat;
import com.oblavik.android.cache.CacheManager;
import com.oblavik.android.design.disposable.IseHelperComponent;
import com.oblavik.android.evaluation.BaseAnswerListener;
import com.oblavik.android.util.FrameAnimationPlayer;
import com.oblavik.android.view.SpeechResultTextView;
import com.oblavik.android.widget.WaveView;
import com.oblavik.lib.image.transform.RoundedCornersTransform;

import java.io.File;

public class SubjectRepeatAc extends BaseSubjectActivity<QuestionItemRepeat, SpeechAnswerHelper> implements
																MediaPlayer.OnCompletionListener {

	private static final String TAG = SubjectImgChoiceAc.class.getName();

	@BindView(R.id.iv_subject)
	ImageView mSubjectImg;
	@BindView(R.id.iv_audio)
	ImageView mAudioImg;
	@BindView(R.id.tv_speech)
	SpeechResultTextView mText;
	@BindView(R.id.waveView)
	WaveView mRecordingWave;
	@BindView(R.id.tv_toast)
	TextView mToast;
	@BindView(R.id.vg_bottom)
	View mBottomLy;
	@BindView(R.id.tv_score)
	TextView mTvScore;

	@BindView(R.id.pb)
	ProgressBar mProgressBar;

	@BindView(R.id.vg_recording)
	View mRecordRoot;

	@BindView(R.id.ll_wave)
	View mWaveLayout;

	/**
	 * Local speech helper, registered with the manager as an IseHelperComponent in onLaunch.
	 */
	private IseHelper speechEngine;

	/**
	 * One player for the whole activity: reset and re-prepared per question, released in
	 * onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	private FrameAnimationPlayer audioIndicator;
	private QuestionItemRepeat currentQuestion;
	private int imageWidth;
	private int imageHeight;
	/* 是否在评测的第二轮中 */
	private boolean inRetryRound;
	/* 回答错误，重新回答次数 */
	private int retryCount;

	/**
	 * Runs three seconds after a first-round score: switches to the retry round, hides the score
	 * and shows the listen-and-repeat prompt before replaying.
	 */
	private Runnable replayRunnable = new Runnable() {
		@Override
		public void run() {
			inRetryRound = true;
			mTvScore.setVisibility(View.GONE);
			mText.setResult(getString(R.string.listen_and_repeat));

			replayQuestion();
		}
	};

	private Runnable nextRunnable = new Runnable() {
		@Override
		public void run() {
			// Advances only once the root view is ready; loadQuestion then either shows the next
			// question or the report.
			runWithRootView(new ViewAction(){
				@Override
				public void onViewReady(View rootView) {
					currentIndex++;
					loadQuestion();
				}
			});
		}
	};

	/**
	 * Starts at -1 and is replaced by the saved index from progress in onLaunch when a level is
	 * loaded.
	 */
	private int currentIndex = -1;

	@Override
	public int getLayoutId() {
		return R.layout.ac_subject_new4;
	}

	@Override
	public String getSubjectName() {
		return null;
	}

	@Override
	public void onLaunch(Context context, Bundle savedInstanceState) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		audioIndicator = new FrameAnimationPlayer(mAudioImg,
				R.drawable.drawable_list_audio);

		if (progress != null) {
			//restore question index
			currentIndex = progress.getQuestionIndex();
		}
		initProgress(mProgressBar);

		// Image width is screen width minus 60 dp, with a 4:3 height; a 1080 px screen at density
		// 3 gives 1080 - 180 = 900 px wide and 675 px high.
		imageWidth = AppUtils.getDisplayMetrics(this).widthPixels
				- DensityUtil.dp2px(this, 60.0F);
		imageHeight = imageWidth * 3 / 4;
		mSubjectImg.getLayoutParams().height = imageHeight;

		speechEngine = IseHelperFactory.newLocalHelper();
		getManager().registerComponent(new IseHelperComponent(speechEngine));

		loadQuestion();
	}

	private void loadQuestion() {
		inRetryRound = false;
		retryCount = 0;
		mRecordRoot.setVisibility(View.VISIBLE);
		mTvScore.setVisibility(View.GONE);
		// The round state and views are reset even when no questions or no level are loaded.
		if (questions == null || progress == null) {
			return;
		}

		final int index = this.currentIndex;
		// The saved index is written back to progress before the question shows, so a restore
		// resumes here.
		updateProgress(mProgressBar, index);

		if (index >= questions.size()) {
			showReport((Bundle) null);
		} else {
			if (progress != null) {
				progress.setQuestionIndex(index);
			}
			QuestionItemRepeat question = questions.get(index);
			Glide.with(this).load(question.getImage_url())
					.override(imageWidth, imageHeight)
					.transform(new RoundedCornersTransform(this, 6))
					.into(mSubjectImg);
			File audio = CacheManager.getInstance().getAudioFile(
							question.getAudio_url());
			// Without a cached file the player stays reset, so the last question's clip doesn't
			// play; playAudio catches IllegalStateException from an unprepared player.
			mediaPlayer.reset();
			if (audio != null && audio.exists()) {
				try {
					mediaPlayer.setDataSource(audio.getAbsolutePath());
					// Prepared synchronously; any failure is printed and the question still shows,
					// with playAudio catching the unprepared player's IllegalStateException.
					mediaPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mText.setResult(question.getContent());
			currentQuestion = question;

			// The player was just reset, so it is not playing and playAudio starts it.
			playAudio();
		}
	}

	/**
	 * Rewinds so playback restarts from the beginning, then counts a retry; the replay from
	 * replayRunnable also counts, so the retry round starts at 1.
	 */
	void replayQuestion() {
		mRecordRoot.setVisibility(View.VISIBLE);
		stopPlayback(true);
		playAudio();

		retryCount++;
	}

	void showScore(AnswerData result) {
		mTvScore.setVisibility(View.VISIBLE);
		if (currentQuestion != null) {
			mText.setResult(currentQuestion.getContent(), result.word_scores);
		}
		int score = result.total_score;
		mTvScore.setText(String.valueOf(score));
		// Score bands: 80 and up green, 60 to 79 yellow, below 60 red; a 75 shows yellow.
		if (score >= 80) {
			mTvScore.setBackgroundResource(R.drawable.bg_score_green_new);
		} else if (score >= 60) {
			mTvScore.setBackgroundResource(R.drawable.bg_score_yellow_new);
		} else {
			mTvScore.setBackgroundResource(R.drawable.bg_score_red_new);
		}
		// Clearing first lets the slide-in restart on every new score.
		mTvScore.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(mTvScore.getContext(),
				R.anim.left_in_translate);
		mTvScore.startAnimation(anim);
	}

	@OnClick
	public void startRecording() {
		stopPlayback(true);
		// Playback stops even when there is nothing to record.
		if(currentQuestion == null || TextUtils.isEmpty(currentQuestion.getContent())){
			return;
		}

		mRecordingWave.setVolume(1);
		speechEngine.startRecording(currentQuestion.getContent(), new BaseAnswerListener((SpeechAnswerHelper) answerHelper,
				currentQuestion.getId()){
			@Override
			public void onVolumeChanged(int volume, byte[] data) {
				mRecordingWave.setVolume(volume);
			}
			@Override
			public void onAnswer(AnswerData result) {
				if (result != null) {
					if (inRetryRound) {
						// Trace: after the first replay retryCount is 1; visible 0 replays at 1
						// and 2, and at 3 the score shows and the next question is scheduled.
						if (result.visible == 0 && retryCount < 3) {
							showHintToast();
							replayQuestion();
						} else {
							showScore(result);
							// Cancelling before posting leaves at most one pending copy of the
							// runnable if results arrive close together.
							cancel(nextRunnable);
							runDelayed(3000, nextRunnable);
						}
					} else {
						showScore(result);
						cancel(replayRunnable);
						runDelayed(3000, replayRunnable);
					}
				} else {
					getMessageHelper().show(R.string.data_exception);
					mRecordRoot.setVisibility(View.VISIBLE);
				}
				mWaveLayout.setVisibility(View.GONE);
			}
			@Override
			public void onResult(SkEgnError error) {
				getMessageHelper().show(error.getMessage());
				mWaveLayout.setVisibility(View.GONE);
				mRecordRoot.setVisibility(View.VISIBLE);
			}
		});
		// The wave replaces the record button until a callback or stopRecording changes it back.
		mWaveLayout.setVisibility(View.VISIBLE);
		mRecordRoot.setVisibility(View.GONE);
	}

	@OnClick
	public void stopRecording() {
		if (speechEngine.isRecording()) {
			speechEngine.stopRecording();
		}
		mWaveLayout.setVisibility(View.GONE);
	}

	protected void showHintToast() {

		mToast.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(mToast.getContext(),
				R.anim.bottom_in_out_translate);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mToast.setVisibility(View.GONE);
				mBottomLy.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		mToast.setVisibility(View.VISIBLE);
		// The bottom area stays hidden while the toast animates and returns when the animation
		// ends.
		mBottomLy.setVisibility(View.GONE);
		mToast.startAnimation(anim);
	}

	@OnClick
	void playAudio() {
		// Playback cancels any recording in progress and restores the record button.
		if (speechEngine.isRecording()) {
			speechEngine.cancelRecording();
			mWaveLayout.setVisibility(View.GONE);
			mRecordRoot.setVisibility(View.VISIBLE);
		}

		try {
			// Toggles: a tap while playing pauses without rewinding, so the next tap resumes.
			if (mediaPlayer.isPlaying()) {
				stopPlayback(false);
			} else {
				mediaPlayer.start();
				audioIndicator.start();
			}
		}catch (IllegalStateException e){
			com.quabevik.core.util.Logger.error(TAG, e.getMessage());
		}
	}

	void stopPlayback(boolean cancelFirst) {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}

			// With true, the clip rewinds to the start even if it was already paused; the frame
			// indicator stops in every case.
			if (cancelFirst) {
				mediaPlayer.seekTo(0);
			}
		}catch (IllegalStateException e){
			com.quabevik.core.util.Logger.error(TAG, e.getMessage());
		}
		audioIndicator.stop();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		stopPlayback(false);
	}

	@Override
	protected void onBackClick() {
		super.onBackClick();
		stopPlayback(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player after the base teardown; the activity does not use it again.
		mediaPlayer.release();
	}

	protected BaseAnswerHelper newAnswerHelper(String questionId, String questionItemId, int questionItemType) {
		return createAnswerHelper(questionId, questionItemId, questionItemType);
	}

	/**
	 * Builds the SpeechAnswerHelper that startRecording casts answerHelper to.
	 */
	protected SpeechAnswerHelper createAnswerHelper(String questionId, String questionItemId, int questionItemType) {
		return new SpeechAnswerHelper(questionId, questionItemId, questionItemType);
	}

}
