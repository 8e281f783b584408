/*
 * Fills the option-row holder of EvaluateChoiceImage. The constructor finds iv_icon as a required
 * ImageView and fails if the layout lacks it; unbind clears that field.
 */
package com.oblavik.android.evaluate.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class EvaluateChoiceImage$ViewHolder_ViewBinding<T extends EvaluateChoiceImage.ViewHolder> implements Unbinder {
  protected T target;

  public EvaluateChoiceImage$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;

    this.target = null;
  }
}
