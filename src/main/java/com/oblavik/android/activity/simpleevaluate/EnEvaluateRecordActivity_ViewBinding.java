/*
 * Binds the record activity's progress bar, title, list, no-record group and right text to its
 * fields. Taps on the right text and on iv_top_state go through DebouncingOnClickListener to
 * onClickOtherTest and onClickBack. All lookups are required, so a missing id fails while the
 * binding is built.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

/**
 * @see EnEvaluateRecordActivity
 *
 */
public class EnEvaluateRecordActivity_ViewBinding<T extends EnEvaluateRecordActivity>
        extends BaseActivity_ViewBinding<T> {

    private View otherTestView;
    private View backView;

    public EnEvaluateRecordActivity_ViewBinding(final T target, View view) {
        super(target, view);
        target.mPb = Utils.findRequiredViewAsType(view, R.id.pb, "field 'mPb'", ProgressBar.class);
        target.mTv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTv_title'", TextView.class);

        // The right text is looked up once. After the cast to TextView it serves as the
        // other-evaluate field, and it is also that action's click target.
        View v = Utils.findRequiredView(view, R.id.tv_right_text, "field 'mTv_other_test' and method 'onClickOtherTest'");
        target.mTv_other_test = Utils.castView(v, R.id.tv_right_text, "field 'mTv_other_test'", TextView.class);
        otherTestView = v;
        otherTestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickOtherTest(v);
            }
        });

        target.mRv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mVg = Utils.findRequiredViewAsType(view, R.id.vg_no_record, "field 'mVg'", ViewGroup.class);

        // The back action is bound to iv_top_state without a field. A tap calls onClickBack, which
        // finishes the activity.
        backView = Utils.findRequiredView(view, R.id.iv_top_state, "method 'onClickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }
}
