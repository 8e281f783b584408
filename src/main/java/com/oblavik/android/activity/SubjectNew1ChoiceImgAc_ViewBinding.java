/*
 * Looks up each view of SubjectNew1ChoiceImgAc by id and stores it in the matching field, cast to
 * the declared type, after the base binding has run through super. tv_audios, tv_word and
 * tv_phonogram also get debouncing click listeners that call onClickAudio, onClickWord and
 * onClickPhonogram. The quoted descriptions name the field and method, and Utils uses them in the
 * error it raises when a required view is missing or has the wrong type.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.view.AutoZoomInImageView;

public class SubjectNew1ChoiceImgAc_ViewBinding<T extends SubjectNew1ChoiceImgAc> extends BaseChoiceActivity_ViewBinding<T> {
  /**
   * Kept references to the three views that received click listeners in the constructor.
   */
  private View audioView;

  private View wordView;

  private View phonogramView;

  public SubjectNew1ChoiceImgAc_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mVg_top = Utils.findRequiredViewAsType(source, R.id.vg_top, "field 'mVg_top'", ViewGroup.class);
    target.mVg_content = Utils.findRequiredViewAsType(source, R.id.vg_content, "field 'mVg_content'", ViewGroup.class);
    target.mVg_tips = Utils.findRequiredViewAsType(source, R.id.vg_tips, "field 'mVg_tips'", ViewGroup.class);
    target.mRv_options = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'mRv_options'", RecyclerView.class);
    target.mVg_options = Utils.findRequiredViewAsType(source, R.id.vg_options, "field 'mVg_options'", ViewGroup.class);
    // Found and cast in two steps because the same view also receives a click listener and is kept
    // in audioView.
    view = Utils.findRequiredView(source, R.id.tv_audios, "field 'mTv_audios' and method 'onClickAudio'");
    target.mTv_audios = Utils.castView(view, R.id.tv_audios, "field 'mTv_audios'", TextView.class);
    audioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_word, "field 'mTv_word' and method 'onClickWord'");
    target.mTv_word = Utils.castView(view, R.id.tv_word, "field 'mTv_word'", TextView.class);
    wordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWord(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phonogram, "field 'mTv_phonogram' and method 'onClickPhonogram'");
    target.mTv_phonogram = Utils.castView(view, R.id.tv_phonogram, "field 'mTv_phonogram'", TextView.class);
    phonogramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhonogram(p0);
      }
    });
    // The remaining two views need no listener and are found and cast in one call.
    target.mTv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTv_tips'", TextView.class);
    target.mIv_success = Utils.findRequiredViewAsType(source, R.id.iv_success, "field 'mIv_success'", AutoZoomInImageView.class);
  }
}
