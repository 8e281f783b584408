/*
 * Binds EvaluateTipsActivity's header, progress bar, descriptions and icon after the base
 * bindings. Taps on tv_right_text go through a debouncing listener to onClickWarmUp along with the
 * tapped view. The lookups are required, so a layout without any of these ids throws at bind time.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EvaluateTipsActivity_ViewBinding<T extends EvaluateTipsActivity> extends BaseActivity_ViewBinding<T> {
  private View rightTextView;

  public EvaluateTipsActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mTv_back = Utils.findRequiredView(source, R.id.iv_top_state, "field 'mTv_back'");
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'mTv_right'");
    target.mTv_right = Utils.castView(view, R.id.tv_right_text, "field 'mTv_right'", TextView.class);
    rightTextView = view;
    // The listener sits on the same view stored in mTv_right, so turning off its clickability in
    // the activity stops these taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWarmUp(p0);
      }
    });
    target.mTv_main_desc = Utils.findRequiredViewAsType(source, R.id.tv_main_desc, "field 'mTv_main_desc'", TextView.class);
    target.mTv_minor_desc = Utils.findRequiredViewAsType(source, R.id.tv_minor_desc, "field 'mTv_minor_desc'", TextView.class);
    target.mIv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIv_icon'", ImageView.class);
  }
}
