/*
 * Binds RepeatSentenceActivity's fields and click handlers to views found in a source view, after
 * the base binding has run. Every lookup is required, so a missing id throws during construction.
 * The wave layout is both a field and the stop button, and iv_recording only starts recording.
 * Both clicks go through debouncing listeners, which ignore rapid repeat taps, and the two
 * clickable views are kept in fields.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.view.View;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.view.SpeechResultTextView;
import com.oblavik.android.widget.WaveView;

public class RepeatSentenceActivity_ViewBinding<T extends RepeatSentenceActivity> extends EnBaseAudioActivity_ViewBinding<T> {
    private View waveLayoutView;
    private View recordingView;

    public RepeatSentenceActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.mRecordRoot = butterknife.internal.Utils.findRequiredView(source, R.id.vg_recording, "field 'mRecordRoot'");
        View wave;
        // The message names both the field and the method because this one view serves both.
        wave = butterknife.internal.Utils.findRequiredView(source, R.id.ll_wave, "field 'mWaveLayout' and method 'stopRecording'");
        target.mWaveLayout = wave;
        waveLayoutView = wave;
        wave.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.stopRecording();
            }
        });
        target.mRecordingWave = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mRecordingWave'", WaveView.class);
        target.mContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", SpeechResultTextView.class);
        target.mBottomLy = butterknife.internal.Utils.findRequiredView(source, R.id.vg_bottom, "field 'mBottomLy'");
        target.mToast = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mToast'", TextView.class);
        View recording;
        // No field holds this view; it is looked up only to attach the start-recording click.
        recording = butterknife.internal.Utils.findRequiredView(source, R.id.iv_recording, "method 'startRecording'");
        this.recordingView = recording;
        recording.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startRecording();
            }
        });
    }

}
