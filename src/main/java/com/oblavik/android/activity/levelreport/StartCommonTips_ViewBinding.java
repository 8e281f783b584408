/*
 * Fills the four view fields of StartCommonTips from the inflated layout; each lookup fails if its
 * id is missing or the view has the wrong type. unbind sets the fields back to null.
 */
package com.oblavik.android.activity.levelreport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class StartCommonTips_ViewBinding<T extends StartCommonTips> implements Unbinder {
  protected T target;

  public StartCommonTips_ViewBinding(T target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", ImageView.class);
    target.timeLeftTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeLeftTv'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_goal, "field 'mRv'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIcon = null;
    target.timeLeftTv = null;
    target.mRv = null;
    target.mTitle = null;

    this.target = null;
  }
}
