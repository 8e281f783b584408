/*
 * Binds the title bar and WebView of EvaluateEndActivity after the base bindings run. title_right
 * fills mTitleRight and its taps call onWatchResult; iv_back fills mIvBack and its taps call
 * onBackClick, both through debouncing listeners. Each lookup is required, so a layout missing any
 * of these ids fails at bind time instead of leaving a null field.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EvaluateEndActivity_ViewBinding<T extends EvaluateEndActivity> extends BaseActivity_ViewBinding<T> {
  private View watchResultView;

  private View backView;

  public EvaluateEndActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // One lookup serves both the field and the click handler, so the field and the listener always
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.title_right, "field 'mTitleRight' and method 'onWatchResult'");
    target.mTitleRight = Utils.castView(view, R.id.title_right, "field 'mTitleRight'", TextView.class);
    watchResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchResult();
      }
    });
    target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", WebView.class);
    target.mTitleRoot = Utils.findRequiredView(source, R.id.rl_common_title_root, "field 'mTitleRoot'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }
}
