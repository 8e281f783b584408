/*
 * Binds the failed panel's score text and goal list from its view. unbind clears both fields and
 * drops the target.
 */
package com.oblavik.android.activity.levelreport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class ResultCommonFailed_ViewBinding<T extends ResultCommonFailed> implements Unbinder {
  protected T target;

  public ResultCommonFailed_ViewBinding(T target, View source) {
    this.target = target;

    target.mScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mScore'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source,R.id.rv_goal, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScore = null;
    target.mRv = null;

    this.target = null;
  }
}
