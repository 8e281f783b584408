/*
 * Base binding for the activity bindings here. It keeps the target and, when the layout has an
 * iv_back view, sends that view's clicks to onBackClick. unbind clears that listener and the
 * target, and a second unbind throws.
 */
package com.oblavik.android.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;
  private View backView;

  public BaseActivity_ViewBinding(final T target, View source) {
    this.target = target;
    // Uses a plain findViewById rather than a required lookup, matching the @Optional back
    // handler, so layouts without iv_back are accepted.
    View view = source.findViewById(R.id.iv_back);
    if (view != null) {
      backView = view;
      backView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }

    this.target = null;
  }
}
