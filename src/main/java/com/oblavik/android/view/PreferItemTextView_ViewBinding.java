/*
 * Fills PreferItemTextView's two TextView fields from the row's root view and nulls them on
 * unbind; the target is a plain object, so source is the inflated root passed to ButterKnife.bind.
 */
package com.oblavik.android.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class PreferItemTextView_ViewBinding<T extends PreferItemTextView> implements Unbinder {
  protected T target;

  public PreferItemTextView_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if content or tv_right_text is missing or is not a TextView.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'mRightText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContent = null;
    target.mRightText = null;

    this.target = null;
  }
}
