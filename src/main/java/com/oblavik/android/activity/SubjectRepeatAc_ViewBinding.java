/*
 * ButterKnife-style binding for SubjectRepeatAc. After the parent binding runs, it looks up every
 * required view and sets the activity's fields, and it sets click handlers on three views: the
 * audio icon calls playAudio, the wave layout calls stopRecording and the record button calls
 * startRecording. The record button gets no field on the activity. The three click targets are
 * also kept in this binding's own fields. A missing view, or one of the wrong type, makes the
 * lookup throw, so the layout must contain all of them.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.SpeechResultTextView;
import com.oblavik.android.widget.WaveView;

public class SubjectRepeatAc_ViewBinding<T extends SubjectRepeatAc>
		extends BaseSubjectActivity_ViewBinding<T> {
	/**
	 * Click targets kept by the binding: the wave layout, the audio icon and the record button.
	 */
	private View waveLayoutView;
	private View audioView;
	private View recordButtonView;

	public SubjectRepeatAc_ViewBinding(final T target, View source) {
		super(target, source);
		target.mSubjectImg = Utils.findRequiredViewAsType(source, R.id.iv_subject, "field 'mSubjectImg'", ImageView.class);
		// The audio icon is both a field and a click target, so it is looked up once as a plain
		// View and then cast to ImageView for the field.
		View v = Utils.findRequiredView(source, R.id.iv_audio, "field 'mAudioImg' and method 'playAudio'");
		target.mAudioImg = Utils.castView(v, R.id.iv_audio, "field 'mAudioImg'", ImageView.class);
		audioView = v;
		// Handlers are reached through DebouncingOnClickListener.doClick and call the target's
		// method directly.
		v.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.playAudio();
			}
		});
		target.mText = Utils.findRequiredViewAsType(source, R.id.tv_speech, "field 'mText'", SpeechResultTextView.class);
		target.mRecordRoot = Utils.findRequiredView(source, R.id.vg_recording, "field 'mRecordRoot'");
		// While recording, the wave layout replaces the record button, so tapping it stops the
		// recording.
		v = Utils.findRequiredView(source, R.id.ll_wave, "field 'mWaveLayout' and method 'stopRecording'");
		target.mWaveLayout = v;
		waveLayoutView = v;
		v.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.stopRecording();
			}
		});
		target.mRecordingWave = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mRecordingWave'", WaveView.class);
		target.mToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mToast'", TextView.class);
		target.mBottomLy = Utils.findRequiredView(source, R.id.vg_bottom, "field 'mBottomLy'");
		target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mProgressBar'", ProgressBar.class);
		// Bound only for its click handler; the activity has no field for this view.
		v = Utils.findRequiredView(source, R.id.iv_recording, "method 'startRecording'");
		recordButtonView = v;
		v.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.startRecording();
			}
		});
	}



}
