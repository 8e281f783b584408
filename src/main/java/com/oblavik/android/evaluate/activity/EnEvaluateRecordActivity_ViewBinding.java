/*
 * Binds EnEvaluateRecordActivity's views after BaseActivity_ViewBinding has bound its own. The
 * progress bar, title, list and placeholder group are looked up by id. The right-hand text and the
 * back icon get debounced click listeners that call onClickOtherTest and onClickBack. The
 * right-hand text is found once and used as both field and click source, and both clickable views
 * are kept in fields.
 */
package com.oblavik.android.evaluate.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class EnEvaluateRecordActivity_ViewBinding<T extends EnEvaluateRecordActivity> extends BaseActivity_ViewBinding<T> {
  private View otherTestView;

  private View backView;

  public EnEvaluateRecordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'mTv_other_test' and method 'onClickOtherTest'");
    target.mTv_other_test = Utils.castView(view, R.id.tv_right_text, "field 'mTv_other_test'", TextView.class);
    otherTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickOtherTest(clickedView);
      }
    });
    // Each required lookup throws if the id is missing or the view has the wrong type, with the
    // field named in the message.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mVg = Utils.findRequiredViewAsType(source, R.id.vg_no_record, "field 'mVg'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_top_state, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
  }
}
