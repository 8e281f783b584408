/*
 * Fills RegisterActivity's view fields and attaches debounced click listeners that send the
 * get-code view, the next button and the back icon to onGetCode, onButtonClick and onClickTopLeft.
 * A missing id makes the Butter Knife lookup throw, naming the field or method from the quoted
 * text.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> extends BaseActivity_ViewBinding<T> {
	/**
	 * Each field holds a view whose click listener this binding installed.
	 */
	private View getCodeView;
	private View nextView;
	private View backView4;

	public RegisterActivity_ViewBinding(final T target, View source) {
		super(target, source);

		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
		target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
		target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
		target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_passport, "field 'mEtPassword'", EditText.class);
		// A single lookup serves both the field and the click handler; castView then checks that
		// the view is a TextView before it is assigned.
		View codeTextView = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onGetCode'");
		target.mTvGetCode = Utils.castView(codeTextView, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
		getCodeView = codeTextView;
		codeTextView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onGetCode();
			}
		});
		// The button lookup follows the same pattern with a Button type check. FormValidator later
		// toggles this button's enabled state through the assigned field.
		View nextButtonView = Utils.findRequiredView(source, R.id.bt, "field 'mBt_next' and method 'onButtonClick'");
		target.mBt_next = Utils.castView(nextButtonView, R.id.bt, "field 'mBt_next'", Button.class);
		nextView = nextButtonView;
		nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onButtonClick();
			}
		});
		backView4 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickTopLeft'");
		backView4.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickTopLeft(p0);
			}
		});
	}
}
