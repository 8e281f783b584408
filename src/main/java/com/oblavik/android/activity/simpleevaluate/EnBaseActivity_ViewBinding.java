/*
 * Binds the shared header views to EnBaseActivity. The warm-up view tv_right_text is looked up
 * without being required, and wired to onClickWarmUp only if it is present. The progress text and
 * bar are optional too, which matches the null checks in onLaunch. The back control iv_top_state
 * is required and routes to onBackPressed. Clicks pass through DebouncingOnClickListener, which
 * drops repeated taps that arrive before the previous one is handled.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class EnBaseActivity_ViewBinding<T extends EnBaseActivity> extends BaseActivity_ViewBinding<T> {
	private View rightTextView;
	private View topStateView;

	public EnBaseActivity_ViewBinding(final T target, View source) {
		super(target, source);
		View view = source.findViewById(R.id.tv_right_text);
		target.mTv_right = Utils.castView(view, R.id.tv_right_text, "field 'mTv_right'", TextView.class);
		if (view != null) {
			rightTextView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClickWarmUp(v);
				}
			});
		}
		target.mTv_progress = Utils.findOptionalViewAsType(source, R.id.tv_progress, "field 'mTv_progress'", TextView.class);
		target.mTv_max = Utils.findOptionalViewAsType(source, R.id.tv_max, "field 'mTv_max'", TextView.class);
		target.mPb = Utils.findOptionalViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
		this.topStateView = Utils.findRequiredView(source, R.id.iv_top_state, "method 'onBackPressed'");
		View view1 = this.topStateView;
		view1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onBackPressed();
			}
		});
	}

}
