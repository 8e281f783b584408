/*
 * Wires the warn dialog's two views to its handlers: the view with id iv_exit calls onExit and the
 * view with id bt calls onButtonClick. Each goes through a debouncing listener that drops rapid
 * repeat taps, and both views are kept so unbind can detach their listeners.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class EvaluateEndActivity$EvaluateEndWarnDialog_ViewBinding<T extends EvaluateEndActivity.EvaluateEndWarnDialog> implements Unbinder {
  protected T target;

  private View exitView;

  private View buttonView;

  public EvaluateEndActivity$EvaluateEndWarnDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_exit, "method 'onExit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt, "method 'onButtonClick'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    exitView.setOnClickListener(null);
    exitView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
