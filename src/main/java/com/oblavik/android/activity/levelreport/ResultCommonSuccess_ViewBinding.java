/*
 * Binds the success panel's score, goal list, title, rating bar and next button from its view.
 * Each lookup is required, so a missing id or a wrong type throws an exception that names the
 * field. unbind sets all five fields and the target to null.
 */
package com.oblavik.android.activity.levelreport;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class ResultCommonSuccess_ViewBinding<T extends ResultCommonSuccess> implements Unbinder {
  protected T target;

  public ResultCommonSuccess_ViewBinding(T target, View source) {
    this.target = target;

    target.mScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mScore'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source,R.id.rv_goal, "field 'mRv'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source,R.id.tv_name, "field 'mTitle'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source,R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
    target.mBtNext = Utils.findRequiredViewAsType(source,R.id.bt_next_level, "field 'mBtNext'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScore = null;
    target.mRv =null;
    target.mTitle =null;
    target.mRatingBar =null;
    target.mBtNext =null;

    this.target = null;
  }
}
