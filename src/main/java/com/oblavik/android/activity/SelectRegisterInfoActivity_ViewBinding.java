/*
 * Binds SelectRegisterInfoActivity's title root, heading text and content root from the layout,
 * failing when a required view is absent. Clicks on the back icon are routed to onBackPressed
 * through a debouncing listener, after the base binding has been set up by the super constructor.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SelectRegisterInfoActivity_ViewBinding<T extends SelectRegisterInfoActivity> extends
  BaseActivity_ViewBinding<T> {
  private View backView;

  public SelectRegisterInfoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.fl_title_root, "field 'mTitleRoot'", FrameLayout.class);
    target.mSelectInfo = Utils.findRequiredViewAsType(source, R.id.tv_select_info, "field 'mSelectInfo'", TextView.class);
    target.mContentRoot = Utils.findRequiredViewAsType(source, R.id.fl_content_root, "field 'mContentRoot'", FrameLayout.class);
    // The back icon and the system back key share one handler, so both follow the step-by-step
    // back navigation.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }
}
