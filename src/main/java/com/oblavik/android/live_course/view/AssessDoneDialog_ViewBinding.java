/*
 * Binds the dialog's Lottie view by id on construction and clears it on unbind; a second unbind
 * throws because the target is already null.
 */
package com.oblavik.android.live_course.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavik.android.R;

public class AssessDoneDialog_ViewBinding<T extends AssessDoneDialog> implements Unbinder {
  protected T target;

  public AssessDoneDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'mAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAnimationView = null;

    this.target = null;
  }
}
