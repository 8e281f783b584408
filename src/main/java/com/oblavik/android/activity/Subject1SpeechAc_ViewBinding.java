/*
 * Binds mRv and mPb to the activity from the inflated layout and sends debounced clicks on the
 * top-left state icon to onBackClick. Each lookup is a required one, so a layout without these ids
 * fails during binding.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class Subject1SpeechAc_ViewBinding<T extends Subject1SpeechAc> extends BaseSubjectActivity_ViewBinding<T> {
  private View backButton;

  public Subject1SpeechAc_ViewBinding(final T target, View source) {
    super(target, source);

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    backButton = Utils.findRequiredView(source, R.id.iv_top_state, "method 'onBackClick'");
    backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
  }
}
