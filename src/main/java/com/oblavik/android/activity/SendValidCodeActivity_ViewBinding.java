/*
 * Butter Knife binding for SendValidCodeActivity: it assigns the title, phone field, button and
 * bottom-tips fields. It also attaches click listeners that call onButtonClick, onContactClick and
 * onClickTopLeft for the bt, tv_click_to_register and iv_back views. Every lookup is required, so
 * the layout must contain all of these ids or binding throws.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SendValidCodeActivity_ViewBinding<T extends SendValidCodeActivity> extends BaseActivity_ViewBinding<T> {

	/**
	 * Views whose listeners this binding attached, kept as references on the binding.
	 */
	private View button;
	private View contact;
	private View top;

	public SendValidCodeActivity_ViewBinding(final T target, View source) {
		super(target, source);
		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
		target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
		View view = Utils.findRequiredView(source, R.id.bt, "field 'mButton' and method 'onButtonClick'");
		target.mButton = Utils.castView(view, R.id.bt, "field 'mButton'", Button.class);
		button = view;
		// DebouncingOnClickListener drops rapid repeat taps, so a quick double tap sends a single
		// code request rather than two.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onButtonClick();
			}
		});
		target.mBottomTips = Utils.findRequiredView(source, R.id.ll_bottom_tips, "field 'mBottomTips'");

		contact = Utils.findRequiredView(source, R.id.tv_click_to_register, "method 'onContactClick'");
		contact.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onContactClick();
			}
		});
		top = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickTopLeft'");
		top.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickTopLeft(v);
			}
		});
	}
}
