/*
 * Fills MyReportActivity's title and WebView fields from the layout and sends debounced taps on
 * iv_back to onBackClick. A missing view id makes the Butter Knife lookup throw, with the quoted
 * field or method name in the message.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class MyReportActivity_ViewBinding<T extends MyReportActivity> extends BaseActivity_ViewBinding<T> {
	private View backView;

	public MyReportActivity_ViewBinding(final T target, View source) {
		super(target, source);

		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
		target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", WebView.class);
		// The lookup finds the view only for its click handler, so no activity field receives it.
		backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
		backView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBackClick();
			}
		});
	}
}
