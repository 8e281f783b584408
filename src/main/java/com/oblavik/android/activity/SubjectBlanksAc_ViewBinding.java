/*
 * Binds SubjectBlanksAc's views with Butter Knife: it looks up each required view in source,
 * assigns it to the activity's fields, and wires click listeners to onBackClick, stopRecording,
 * onPlayRecordPressed, onPlayAudioPressed and startRecording. DebouncingOnClickListener drops
 * rapid repeat clicks, so a double tap starts or toggles playback once.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.widget.WaveView;

public class SubjectBlanksAc_ViewBinding<T extends SubjectBlanksAc> extends BaseSubjectActivity_ViewBinding<T> {
    public SubjectBlanksAc_ViewBinding(final T target, View source) {
        // The base binding runs first, so the shared fields exist before these lookups.
        super(target, source);

        // A required lookup fails when the id is absent from the layout, and the description
        // string names the field in the error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        // One view serves as both the mImageView field and the back-click target.
        View view = Utils.findRequiredView(source, R.id.iv_top_state, "field 'mImageView' and method 'onBackClick'");
        target.mImageView = Utils.castView(view, R.id.iv_top_state, "field 'mImageView'", ImageView.class);
        viewTopState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
        target.mButtonList = Utils.findRequiredView(source, R.id.ll_bottom, "field 'mButtonList'");
        // Tapping the wave layout while recording ends the recording.
        View view2 = Utils.findRequiredView(source, R.id.ll_wave, "field 'mWaveLayout' and method 'stopRecording'");
        target.mWaveLayout = view2;
        viewWaveLayout = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.stopRecording();
            }
        });
        target.mRecordingWave = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mRecordingWave'", WaveView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mProgress'", ProgressBar.class);
        View view3 = Utils.findRequiredView(source, R.id.iv_my_play_state, "field 'mPlayRecord' and method 'onPlayRecordPressed'");
        target.mPlayRecord = Utils.castView(view3, R.id.iv_my_play_state, "field 'mPlayRecord'", ImageView.class);
        viewMPlayRecord = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayRecordPressed();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.iv_play_state, "field 'mPlayAudio' and method 'onPlayAudioPressed'");
        target.mPlayAudio = Utils.castView(view4, R.id.iv_play_state, "field 'mPlayAudio'", ImageView.class);
        viewMPlayAudio = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlayAudioPressed();
            }
        });
        target.mReadNotice = Utils.findRequiredView(source, R.id.vg_read_notice, "field 'mReadNotice'");
        // The record button has no field on the activity; only its click handler is bound.
        recordingView = Utils.findRequiredView(source, R.id.iv_recording, "method 'startRecording'");
        recordingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startRecording();
            }
        });
    }

    /**
     * Each view that received a click listener is held here by the binding.
     */
    private View viewTopState;
    private View viewWaveLayout;
    private View viewMPlayRecord;
    private View viewMPlayAudio;
    private View recordingView;
}
