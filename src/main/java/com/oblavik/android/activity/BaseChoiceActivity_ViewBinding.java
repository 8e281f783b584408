/*
 * Adds the required progress-bar binding for BaseChoiceActivity on top of the subject binding; a
 * layout without the pb id fails at bind time.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class BaseChoiceActivity_ViewBinding<T extends BaseChoiceActivity> extends BaseSubjectActivity_ViewBinding<T> {
  public BaseChoiceActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
  }
}
