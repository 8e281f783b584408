/*
 * Binds the read activity's list, text fields, audio label and progress bar after the base subject
 * bindings. It also wires two debounced clicks: the audio label calls onClickAudio with the
 * clicked view, and the top state icon calls onBackClick. Each required lookup fails if the layout
 * lacks the view.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class Subject4ReadAc_ViewBinding<T extends Subject4ReadAc> extends BaseSubjectActivity_ViewBinding<T> {
  private View audiosView;
  private View backButton;

  public Subject4ReadAc_ViewBinding(final T target, View source) {
    super(target, source);

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTv_right'", TextView.class);
    target.mTv_record_repeat = Utils.findRequiredViewAsType(source, R.id.tv_record_repeat, "field 'mTv_record_repeat'", TextView.class);
    target.mTv_wrong = Utils.findRequiredViewAsType(source, R.id.tv_wrong, "field 'mTv_wrong'", TextView.class);
    target.mTv_flowers = Utils.findRequiredViewAsType(source, R.id.tv_flowers, "field 'mTv_flowers'", TextView.class);
    // The audio label is looked up once as a plain View, then cast to TextView for the field and
    // kept as the click source, so the field and the listener share one view.
    View view = Utils.findRequiredView(source, R.id.tv_audios, "field 'mTv_audios' and method 'onClickAudio'");
    target.mTv_audios = Utils.castView(view, R.id.tv_audios, "field 'mTv_audios'", TextView.class);
    audiosView = view;
    audiosView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio(p0);
      }
    });
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    backButton = Utils.findRequiredView(source, R.id.iv_top_state, "method 'onBackClick'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }
}
