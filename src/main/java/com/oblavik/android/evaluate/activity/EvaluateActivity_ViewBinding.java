/*
 * Wires the layout into EvaluateActivity. Each of the four fields is looked up by id and must
 * exist with the expected type. The top-state icon gets a debounced click that calls
 * onBackPressed, so it opens the same exit dialog as the back key.
 */
package com.oblavik.android.evaluate.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;
import com.oblavik.android.evaluate.view.EvaluateViewPager;

public class EvaluateActivity_ViewBinding<T extends EvaluateActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * Keeps a reference to the view whose click listener is installed here.
     */
    private View topStateView;

    public EvaluateActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", EvaluateViewPager.class);
        target.mTv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTv_progress'", TextView.class);
        target.mTv_max = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'mTv_max'", TextView.class);
        target.mTv_jump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'mTv_jump'", TextView.class);
        View view;
        // The description names the bound method and is used when the view is missing.
        view = Utils.findRequiredView(source, R.id.iv_top_state, "method 'onBackPressed'");
        topStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                 target.onBackPressed();
            }
        });
    }
}
