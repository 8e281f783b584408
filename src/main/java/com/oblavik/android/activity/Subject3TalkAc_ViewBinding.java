/*
 * Binds the talk activity's list and progress bar after the base subject bindings, and wires the
 * top state icon to onBackClick through a debounced listener. Each required lookup fails at bind
 * time if the layout lacks the view.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class Subject3TalkAc_ViewBinding<T extends Subject3TalkAc> extends BaseSubjectActivity_ViewBinding<T> {
  private View backButton;

  public Subject3TalkAc_ViewBinding(final T target, View source) {
    super(target, source);

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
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
