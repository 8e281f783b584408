/*
 * Butter Knife binding: after the parent binding runs, it assigns every @BindView field of
 * AudioAnswerActivity from the source view. The wave and recording views also get a
 * DebouncingOnClickListener that forwards to onClickWave or onClickRecord, and both views are kept
 * in fields. Each lookup throws if its view is missing or has the wrong type.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.widget.WaveView;

public class AudioAnswerActivity_ViewBinding<T extends AudioAnswerActivity> extends EnBaseAudioActivity_ViewBinding<T> {
    private View viewWave;
    private View viewRecording;

    public AudioAnswerActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mTv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject_name, "field 'mTv_subject'", TextView.class);
        target.mtv_repeat = Utils.findRequiredViewAsType(source, R.id.tv_record_repeat, "field 'mtv_repeat'", TextView.class);
        target.mTv_notice = Utils.findRequiredViewAsType(source, R.id.tv_click_notice, "field 'mTv_notice'", TextView.class);
        target.mVg_content = Utils.findRequiredViewAsType(source, R.id.vg_content1, "field 'mVg_content'", ViewGroup.class);
        target.mVg_bottom = Utils.findRequiredViewAsType(source, R.id.vg_bottom, "field 'mVg_bottom'", ViewGroup.class);
        // findRequiredView followed by castView is used instead of findRequiredViewAsType because
        // the same View object also receives the click listener; the error text names both the
        // field and the method.
        View view = Utils.findRequiredView(source, R.id.ll_wave, "field 'mVg_waveView' and method 'onClickWave'");
        target.mVg_waveView = Utils.castView(view, R.id.ll_wave, "field 'mVg_waveView'", ViewGroup.class);
        viewWave = view;
        // The debouncing listener ignores taps that come in quick succession, so a double tap
        // cannot fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWave(p0);
            }
        });
        target.mWaveView = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mWaveView'", WaveView.class);
        target.mIv_speak_loud = Utils.findRequiredViewAsType(source, R.id.iv_speak_loud, "field 'mIv_speak_loud'", ImageView.class);
        // The local view variable is reused for the recording view, which gets the same lookup,
        // cast and listener pattern as the wave view.
        view = Utils.findRequiredView(source, R.id.vg_recording, "field 'mVg_recording' and method 'onClickRecord'");
        target.mVg_recording = Utils.castView(view, R.id.vg_recording, "field 'mVg_recording'", ViewGroup.class);
        viewRecording = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecord(p0);
            }
        });
        target.mRv_options = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv_options'", RecyclerView.class);
        target.mTv_sub_progress = Utils.findRequiredViewAsType(source, R.id.tv_sub_progress, "field 'mTv_sub_progress'", TextView.class);
    }
}
