/*
 * Binds the home activity's views to its fields by id and wires three views to its click handlers
 * through DebouncingOnClickListener, which drops taps that come too close together. Every lookup
 * is required, so a layout missing any id fails while the binding is built, and the description
 * string names the field or method involved.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

/**
 * @see EnEvaluateHomeActivity
 *
 */
public class EnEvaluateHomeActivity_ViewBinding<T extends EnEvaluateHomeActivity> extends BaseActivity_ViewBinding<T> {

    private View evaluateStartView;
    private View lookRecordView;
    private View tipView;

    public EnEvaluateHomeActivity_ViewBinding(final T target, View view) {
        super(target, view);
        target.mTv_evaluate_count = Utils.findRequiredViewAsType(view, R.id.tv_evaluate_count, "field 'mTv_evaluate_count'", TextView.class);

        // The start view is looked up once. After a checked cast to TextView it serves as the
        // field, and it is also the click target for onClickEvaluateRightNow.
        View v = Utils.findRequiredView(view, R.id.tv_evaluate_right_now, "field 'mTv_evaluate_start' and method 'onClickEvaluateRightNow'");
        target.mTv_evaluate_start = Utils.castView(v, R.id.tv_evaluate_right_now, "field 'mTv_evaluate_start'", TextView.class);
        evaluateStartView = v;
        evaluateStartView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEvaluateRightNow(v);
            }
        });

        // The record link is bound the same way: one required lookup used as both the field and
        // the click target.
        v = Utils.findRequiredView(view, R.id.tv_look_evaluate_record, "field 'mTv_look' and method 'onClickLookEvaluateRecord'");
        target.mTv_look = Utils.castView(v, R.id.tv_look_evaluate_record, "field 'mTv_look'", TextView.class);
        lookRecordView = v;
        lookRecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLookEvaluateRecord(v);
            }
        });

        target.mPaperLayout = Utils.findRequiredView(view, R.id.rl_paper, "field 'mPaperLayout'");
        target.mPaperLine = Utils.findRequiredView(view, R.id.iv_paper, "field 'mPaperLine'");
        target.mTv_evaluate_name = Utils.findRequiredViewAsType(view, R.id.tv_evaluate_name, "field 'mTv_evaluate_name'", TextView.class);

        // The tips icon is only a click target. No field receives it.
        tipView = Utils.findRequiredView(view, R.id.iv_tips, "method 'onClickTip'");
        tipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTip(v);
            }
        });
    }
}
