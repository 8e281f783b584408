/*
 * Connects RepeatActivity to its layout once the base binding has run. Each field is looked up by
 * id as a required view, cast to its type where one is given. ll_wave serves both as mWaveLayout
 * and as the click target for stopRecording, and iv_recording is wired to startRecording. Both
 * listeners are debouncing, so a fast double tap makes only one call, and the views that carry
 * them are kept in fields.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.SpeechResultTextView;
import com.oblavik.android.widget.WaveView;

public class RepeatActivity_ViewBinding<T extends RepeatActivity> extends EnBaseAudioActivity_ViewBinding<T> {
  private View waveLayoutView;

  private View recordButton;

  public RepeatActivity_ViewBinding(T target, View source) {
    super(target, source);
    target.mRecordRoot = Utils.findRequiredView(source, R.id.vg_recording, "field 'mRecordRoot'");
    View view;
    // One lookup fills both the field and the click target, so the wave layout that shows during
    // recording is also what stops it.
    view = Utils.findRequiredView(source, R.id.ll_wave, "field 'mWaveLayout' and method 'stopRecording'");
    target.mWaveLayout = view;
    waveLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopRecording();
      }
    });
    target.mRecordingWave = Utils.findRequiredViewAsType(source, R.id.waveView, "field 'mRecordingWave'", WaveView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", SpeechResultTextView.class);
    target.mBottomLy = Utils.findRequiredView(source, R.id.vg_bottom, "field 'mBottomLy'");
    target.mToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mToast'", TextView.class);
    target.mContentImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'mContentImg'", ImageView.class);
    target.mIv_speak_loud = Utils.findRequiredViewAsType(source, R.id.iv_speak_loud, "field 'mIv_speak_loud'", ImageView.class);
    View view1;
    // iv_recording is not stored on the activity; only its click handler is bound.
    view1 = Utils.findRequiredView(source, R.id.iv_recording, "method 'startRecording'");
    recordButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRecording();
      }
    });
  }
}
