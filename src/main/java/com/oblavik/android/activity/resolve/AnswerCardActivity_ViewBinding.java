/*
 * Connects AnswerCardActivity's fields to its layout. The container is looked up by id. The right
 * title view is stored both in mTv_right and in titleRightView, and it gets a debouncing click
 * listener that calls onClickRight.
 */
package com.oblavik.android.activity.resolve;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class AnswerCardActivity_ViewBinding<T extends AnswerCardActivity> extends BaseActivity_ViewBinding<T>{

  public AnswerCardActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mContainer'", LinearLayout.class);

    View view;
    view = Utils.findRequiredView(source, R.id.title_right, "field 'mTv_right' and method 'onClickRight'");
    target.mTv_right = Utils.castView(view, R.id.title_right, "field 'mTv_right'", TextView.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRight(v);
      }
    });
  }

  private View titleRightView;
}
