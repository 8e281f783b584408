/*
 * Binds the dialog's LottieAnimationView field from the given view tree on construction, and
 * clears that field and the target on unbind. The target must still be set when unbind runs, so a
 * second unbind throws.
 */
package com.oblavik.android.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavik.android.R;

public class LoadingDialog_ViewBinding<T extends LoadingDialog> implements Unbinder {
  protected T target;

  public LoadingDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loading_img, "field 'mLoadingImage'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoadingImage = null;

    this.target = null;
  }
}
