/*
 * Wires the optional top back button of a subject screen to the screen's back handling, on top of
 * the base binding. The binding holds onto the button so that unbind can detach its listener
 * later.
 */
package com.oblavik.android.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.oblavik.android.R;

/**
 * Binds the optional top back button (iv_top_state) of a subject screen to onBackClick.
 */
public class BaseSubjectActivity_ViewBinding<T extends BaseSubjectActivity> extends BaseActivity_ViewBinding<T> {
  private View topStateView;

  public BaseSubjectActivity_ViewBinding(final T target, View source) {
    super(target, source);
    View view = source.findViewById(R.id.iv_top_state);
    // Layouts without iv_top_state are left unbound here, and unbind then skips the cleanup.
    if (view != null) {
      topStateView = view;
      topStateView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Clears the listener and the reference so the button no longer holds the target. The base
    // binding is released after that.
    if (topStateView != null) {
      topStateView.setOnClickListener(null);
      topStateView = null;
    }
    super.unbind();
  }
}
