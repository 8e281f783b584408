/*
 * Connects OtherEvaluateActivity to its layout once the base binding has run. Each field is looked
 * up by id as a required view of the given type. The iv_top_state view gets a debouncing click
 * listener that calls onClickBack.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class OtherEvaluateActivity_ViewBinding<T extends OtherEvaluateActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Holds the back view that carries the click listener.
   */
  private View backButton;

  public OtherEvaluateActivity_ViewBinding(T target, View source) {
    super(target, source);
    target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mVg_notask = Utils.findRequiredViewAsType(source, R.id.vg_no_record, "field 'mVg_notask'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_top_state, "method 'onClickBack'");
    backButton = view;
    // The debouncing listener drops rapid repeat taps, so one tap finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }
}
