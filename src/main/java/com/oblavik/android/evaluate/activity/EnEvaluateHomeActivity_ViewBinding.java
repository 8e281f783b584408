/*
 * Binds EnEvaluateHomeActivity's views after BaseActivity_ViewBinding has bound its own. Each
 * field is looked up in the source view by id, and the start, record and tips views get debounced
 * click listeners that call the matching activity methods. The start and record text views are
 * both a field and a click source, so each is found once and then cast. The clickable views are
 * kept in fields so their listeners can be reached later.
 */
package com.oblavik.android.evaluate.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class EnEvaluateHomeActivity_ViewBinding<T extends EnEvaluateHomeActivity> extends BaseActivity_ViewBinding<T> {
  private View evaluateRightNowView;

  private View lookRecordView;

  private View tipsView;

  public EnEvaluateHomeActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mTv_evaluate_count = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_count, "field 'mTv_evaluate_count'", TextView.class);
    // A lookup that finds no view, or finds a view of the wrong type, throws with the field or
    // method named in the message.
    view = Utils.findRequiredView(source, R.id.tv_evaluate_right_now, "field 'mTv_evaluate_start' and method 'onClickEvaluateRightNow'");
    target.mTv_evaluate_start = Utils.castView(view, R.id.tv_evaluate_right_now, "field 'mTv_evaluate_start'", TextView.class);
    evaluateRightNowView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so rapid taps do not
    // start the chain twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEvaluateRightNow(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_look_evaluate_record, "field 'mTv_look' and method 'onClickLookEvaluateRecord'");
    target.mTv_look = Utils.castView(view, R.id.tv_look_evaluate_record, "field 'mTv_look'", TextView.class);
    lookRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLookEvaluateRecord(clickedView);
      }
    });
    target.mPaperLayout = Utils.findRequiredView(source, R.id.rl_paper, "field 'mPaperLayout'");
    target.mPaperLine = Utils.findRequiredView(source, R.id.iv_paper, "field 'mPaperLine'");
    target.mTv_evaluate_name = Utils.findRequiredViewAsType(source, R.id.tv_evaluate_name, "field 'mTv_evaluate_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_tips, "method 'onClickTip'");
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTip(clickedView);
      }
    });
  }
}
