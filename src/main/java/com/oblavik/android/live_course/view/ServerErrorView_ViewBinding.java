/*
 * Assigns ServerErrorView's background image field from the inflated layout. It sends clicks on
 * the view with id bt to onBack, which finishes the Activity.
 */
package com.oblavik.android.live_course.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class ServerErrorView_ViewBinding<T extends ServerErrorView> implements Unbinder {
  protected T target;

  private View backButtonView;

  public ServerErrorView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'mImageBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt, "method 'onBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  /**
   * Drops the field and the click listener. Calling it twice throws, since target is cleared on
   * the first call.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageBg = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;

    this.target = null;
  }
}
