/*
 * Connects AudioEvaluateView's fields to the views in its inflated layout and wires two clicks:
 * the wave layout calls stopRecording and the record button calls startRecording. Every lookup is
 * required, so a layout missing any of these ids fails at bind time with an IllegalStateException.
 * unbind undoes all of it, once.
 */
package com.oblavik.android.evaluate.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.widget.WaveView;

public class AudioEvaluateView_ViewBinding<T extends AudioEvaluateView> implements Unbinder {
    protected T target;

    public AudioEvaluateView_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecordRoot = Utils.findRequiredView(source, R.id.vg_recording, "field 'mRecordRoot'");
        waveLayoutView = target.mWaveLayout = Utils.findRequiredView(source, R.id.ll_wave, "field 'mWaveLayout' and method 'stopRecording'");
        // Debounced: a second tap arriving before ButterKnife re-enables clicks is ignored, so a
        // rapid double tap runs stopRecording once.
        waveLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stopRecording();
            }
        });
        target.mRecordingWave = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mRecordingWave'", WaveView.class);
        target.mBottomLy = Utils.findRequiredView(source, R.id.vg_bottom, "field 'mBottomLy'");
        target.mToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mToast'", TextView.class);

        recordButtonView = Utils.findRequiredView(source, R.id.iv_recording, "method 'startRecording'");
        recordButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startRecording();
            }
        });
    }

    private View waveLayoutView;
    private View recordButtonView;

    /**
     * A second call throws; the first nulls every field and click listener so neither object keeps
     * the other reachable.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecordRoot = null;
        target.mWaveLayout = null;
        target.mRecordingWave = null;
        target.mBottomLy = null;
        target.mToast = null;

        waveLayoutView.setOnClickListener(null);
        waveLayoutView = null;
        recordButtonView.setOnClickListener(null);
        recordButtonView = null;

        this.target = null;
    }
}
