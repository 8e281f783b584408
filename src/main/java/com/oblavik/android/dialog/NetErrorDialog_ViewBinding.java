/*
 * Finds the dialog's button by R.id.bt and sends its debounced clicks to onButtonClick. Unbind
 * removes that listener and drops the held views. It can run only once, because after it clears
 * the target any later call throws.
 */
package com.oblavik.android.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class NetErrorDialog_ViewBinding<T extends NetErrorDialog> implements Unbinder {
  protected T target;

  private View buttonView;

  public NetErrorDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt, "method 'onButtonClick'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    buttonView.setOnClickListener(null);
    buttonView = null;

    this.target = null;
  }
}
