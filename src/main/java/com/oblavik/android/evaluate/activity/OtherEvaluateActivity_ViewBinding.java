/*
 * After the base binding, binds the title, list, progress bar and no-record container fields, and
 * makes iv_top_state call onClickBack, which finishes the activity. Each lookup is required and
 * checked against its field type, so a missing id or a mismatched view throws during binding.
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

public class OtherEvaluateActivity_ViewBinding<T extends OtherEvaluateActivity> extends BaseActivity_ViewBinding<T> {
    public OtherEvaluateActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        target.mVg_notask = Utils.findRequiredViewAsType(source, R.id.vg_no_record, "field 'mVg_notask'", ViewGroup.class);
        // The back view gets no field in the activity; it is only looked up to attach the click
        // handler and is kept in backView.
        View view = Utils.findRequiredView(source, R.id.iv_top_state, "method 'onClickBack'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is passed on; onClickBack ignores it and just finishes.
                target.onClickBack(p0);
            }
        });
    }

    private View backView;
}
