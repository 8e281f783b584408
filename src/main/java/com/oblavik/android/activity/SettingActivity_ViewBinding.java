/*
 * Butter Knife binding for SettingActivity: it assigns the title, the two switches, the debug rows
 * and the URL field. It then attaches click listeners for clear cache, back, about us, change
 * password and exit login. All lookups are required, so even the debug views hidden in release
 * builds must exist in the layout. The debug URL button is not bound here; onLaunch wires it.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> extends BaseActivity_ViewBinding<T> {

	/**
	 * References to the clickable views this binding wired, one per listener.
	 */
	private View clearCache;
	private View top;
	private View aboutUs;
	private View changePwd;
	private View exitLogin;

	public SettingActivity_ViewBinding(final T target, View source) {
		super(target, source);

		target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
		target.mCacheInMobile = Utils.findRequiredViewAsType(source, R.id.cache_in_mobile, "field 'mCacheInMobile'", SwitchCompat.class);
		target.mDebugSc = Utils.findRequiredViewAsType(source, R.id.sc_is_debug, "field 'mDebugSc'", SwitchCompat.class);
		target.mDebugView = Utils.findRequiredView(source, R.id.rl_is_debug, "field 'mDebugView'");
		target.mDebugUrlView = Utils.findRequiredView(source, R.id.rl_debug_url, "field 'mDebugUrlView'");
		target.mDebugUrl = Utils.findRequiredViewAsType(source, R.id.ed_debug_url, "field 'mDebugUrl'", EditText.class);
		View view = Utils.findRequiredView(source, R.id.rl_clear_cache, "method 'onClearCache'");
		clearCache = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClearCache();
			}
		});
		top = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
		top.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBackClick();
			}
		});
		aboutUs = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onAboutUsClick'");
		aboutUs.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAboutUsClick();
			}
		});
		changePwd = Utils.findRequiredView(source, R.id.rl_change_pwd, "method 'onChangePwdClick'");
		changePwd.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onChangePwdClick();
			}
		});
		// Exit login runs the same onExitLogin path that the debug switch and URL button call, so
		// a tap ends the session at once with no confirmation step.
		exitLogin = Utils.findRequiredView(source, R.id.exit_login, "method 'onExitLogin'");
		exitLogin.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onExitLogin();
			}
		});
	}
}
