/*
 * Adds a single audio clip and its play button to the question screen. setupViews creates the
 * AudioPlayer with a callback that counts completed plays and calls onAudioFinished and
 * showGuideIfNeeded. After two completed plays the button is disabled. Playback pauses when the
 * exit prompt appears, resumes when it is dismissed, and the player is released on destroy.
 * Subclasses fill in the hooks for guide display, completion handling and saving the playback
 * position.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.activity.helper.FeedbackSoundListener;
import com.oblavik.android.api.audio.AudioInfo;
import com.oblavik.android.api.model.evaluate.BaseModel;
import com.oblavik.android.util.CachedPathResolver;
import com.quabevik.android.util2.AudioPlayer;

public abstract class EnBaseAudioActivity<T extends BaseModel> extends EnBaseActivity<T> {

	@BindView(R.id.tv_audios)
	TextView mTv_audios;
	protected AudioPlayer audioPlayer;
	/**
	 * Cleared once the clip has been played twice; subclasses check it before autoplaying.
	 */
	protected boolean audioEnabled = true;

	@Override
	public void setupViews(Context context, Bundle savedInstanceState) {
		// Does not call super, whose setupViews is empty; subclasses must call this before they
		// use audioPlayer.
		audioPlayer = new CachedPathResolver(new AudioPlaybackCallback(mTv_audios, R.drawable.drawable_list_audio));
	}

	@Override
	protected void onDestroy() {
		if (audioPlayer != null) {
			audioPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super shows the exit prompt first, and the audio then stays paused while the prompt is
		// up.
		super.onBackPressed();
		if (audioPlayer != null) {
			audioPlayer.pause();
		}
	}

	@Override
	protected void onExitDialogDismissed() {
		super.onExitDialogDismissed();
		if (audioPlayer != null) {
			audioPlayer.resume();
		}
	}

	@OnClick
	public void onClickAudio(View v) {
		// Only models that are also AudioInfo carry an audio URL to play.
		if (!(question instanceof AudioInfo)) {
			com.quabevik.core.util.Logger.warn("EnBaseAudioActivity", "onClickAudio", "suppport audio. mQuestion = " + question);
			return;
		}
		if (audioPlayer != null && !shouldSkipAudio(v)) {
			audioPlayer.play(((AudioInfo) question).getAudioUrl());
		}
	}

	@Override
	protected void prepareLaunch(Bundle savedInstanceState, boolean needResume) {
		// While audio is playing, it is paused and its position is handed to saveAudioPosition so
		// a subclass can store it.
		if (audioPlayer != null && audioPlayer.getMediaPlayer().isPlaying()) {
			audioPlayer.pause();
			saveAudioPosition(audioPlayer.getCurrentPosition());
		}
	}

	protected boolean shouldSkipAudio(View view) {
		return false;
	}

	protected void onAudioFinished(String audioUrl) {
	}

	protected void showGuideIfNeeded() {

	}

	protected void disableAudioIfNeeded(int playCount) {
		// Only a count of exactly 2 disables; later counts leave the already disabled button as it
		// is.
		if (playCount == 2) {
			com.quabevik.core.util.Logger.info("EnBaseAudioActivity", "disableAudioIfNeed", "duration = " + audioPlayer.getMediaPlayer().getDuration());
			mTv_audios.setEnabled(false);
			mTv_audios.setBackgroundResource(R.drawable.icon_play_disabled);
			audioEnabled = false;
		}
	}

	protected void saveAudioPosition(int position) {
	}

	private class AudioPlaybackCallback extends FeedbackSoundListener {

		/**
		 * Counts completions for this player instance only.
		 */
		int playCount;

		public AudioPlaybackCallback(View icon, int drawable) {
			super(icon, drawable);
		}

		@Override
		public void onPlayCompleted(MediaPlayer player, String path) {
			disableAudioIfNeeded(++playCount);
			onAudioFinished(path);
		}

		@Override
		public void onPlayStateChanged(MediaPlayer player, byte playState) {
			super.onPlayStateChanged(player, playState);
			// A state value of 2 triggers the guide hook.
			if (playState == 2) {
				showGuideIfNeeded();
			}
		}
	}
}
