/*
 * Fills MyClassmatesActivity's title and list fields from the inflated layout and routes taps on
 * iv_back to onClickTopLeft. The Butter Knife findRequired lookups throw when an id is absent, and
 * the quoted text names the field or method for that error.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class MyClassmatesActivity_ViewBinding<T extends MyClassmatesActivity> extends BaseActivity_ViewBinding<T> {
	/**
	 * Holds the back view whose listener this binding installed.
	 */
	private View backView;

	public MyClassmatesActivity_ViewBinding(final T target, View source) {
		super(target, source);

		target.mTv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTv_title'", TextView.class);
		target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
		backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickTopLeft'");
		// DebouncingOnClickListener drops rapid repeat taps, so back calls finish only once.
		backView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickTopLeft(p0);
			}
		});
	}
}
