/*
 * Settings screen with a cache-in-mobile toggle, cache clearing, links to the about and
 * change-password screens, and logout. In debug builds it also shows a debug-mode switch and a
 * base-URL editor. Turning debug mode off, or applying a new URL, rebuilds the Retrofit client
 * from ApiConfig.getApiRootUrl() and then logs out through onExitLogin. Each preference change is
 * written straight to AppPreferences.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.util.AppGlobals;
import com.tordaro.lib.util.AppPreferences;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.api.interfaces.ApiLoginOut;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.cache.CacheManager;
import com.oblavik.android.dialog.CommonDialog;
import com.oblavik.android.util.Analytics;
import com.oblavik.lib.network.RetrofitHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：设置界面,可以调到修改密码、关于界面
 */
public class SettingActivity extends BaseAnalyseActivity {
	@BindView(R.id.cache_in_mobile) SwitchCompat mCacheInMobile;
	@BindView(R.id.title) TextView mTitle;
	@BindView(R.id.rl_is_debug) View mDebugView;
	@BindView(R.id.rl_debug_url) View mDebugUrlView;
	@BindView(R.id.sc_is_debug) SwitchCompat mDebugSc;
	@BindView(R.id.ed_debug_url) EditText mDebugUrl;

	private CommonDialog cacheDialog;

	@Override
	public int getLayoutId() {
		return R.layout.ac_setting;
	}

	@Override
	public void onLaunch(Context context, Bundle savedInstanceState) {
		mTitle.setText(R.string.setting);

		mCacheInMobile.setChecked(AppPreferences.getInstance().isCacheInMobile());
		mCacheInMobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean b) {
				// Passes the toggle to the GrowingIO agent before the preference is saved.
				VdsAgent.onCheckedChanged(this, buttonView, b);
				AppPreferences.getInstance().setCacheInMobile(b);
			}
		});
		// The debug rows are hidden unless AppGlobals.debug is set, but the binding still requires
		// them in the layout.
		if(AppGlobals.debug){
			mDebugView.setVisibility(View.VISIBLE);
			mDebugUrlView.setVisibility(View.VISIBLE);

			mDebugSc.setChecked(AppPreferences.getInstance().isDebugMode());
			mDebugSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				@Instrumented
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					VdsAgent.onCheckedChanged(this, buttonView, isChecked);
					AppPreferences.getInstance().setDebugMode(isChecked);
					// Only switching off rebuilds the client and logs out; switching on just saves
					// the flag, and a URL takes effect when the apply button is pressed.
					if(!isChecked){
						RetrofitHelper.init(getApplicationContext(), ApiConfig.getApiRootUrl());
						onExitLogin();
					}
				}
			});
			mDebugUrl.setText(AppPreferences.getInstance().getDebugBaseUrl());
			// The apply button is not bound by SettingActivity_ViewBinding, so it is wired here,
			// and only in debug builds.
			findViewById(R.id.bt_debug_url).setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					// The typed URL is stored in ApiConfig.baseUrl and in preferences, then the
					// client is rebuilt and the session ended; outside debug mode a prompt asks
					// the user to enable it first.
					if(AppPreferences.getInstance().isDebugMode()) {
						ApiConfig.baseUrl = mDebugUrl.getText().toString();
						AppPreferences.getInstance().setDebugBaseUrl(ApiConfig.baseUrl);
						RetrofitHelper.init(getApplicationContext(), ApiConfig.getApiRootUrl());
						onExitLogin();
					}else{
						getMessageHelper().show("需先开启测试环境");
					}
				}
			});
		}
	}

	/**
	 * 清除缓存
	 */
	@OnClick
	void onClearCache() {
		CacheManager.getInstance().clear();				//清除本地缓存
		IseHelperFactory.clearTempFiles();				//清除零时文件
		// The confirmation dialog is built on first use and reused for later clears.
		if(cacheDialog == null){
			cacheDialog = new CommonDialog(this);
			cacheDialog.setContent(getString(R.string.cache_cleared));
		}
		cacheDialog.show();
	}

	@Override
	@OnClick
	public void onBackClick() {
		finish();
	}

	/**
	 * 关于我们
	 */
	@OnClick
	void onAboutUsClick() {
		Intent intent = new Intent();
		intent.setClass(this, AboutUsActivity.class);
		startActivity(intent);
	}

	/**
	 * 修改密码
	 */
	@OnClick
	void onChangePwdClick() {
		Intent intent = new Intent();
		intent.setClass(this, ChangePwdActivity.class);
		startActivity(intent);
	}

	/**
	 * 退出登录
	 */
	@OnClick
	void onExitLogin() {
		// Logout is fire-and-forget: both callbacks are empty, so the local session is cleared
		// whatever the server answers.
		RetrofitHelper.create(ApiLoginOut.class)
				.getResult().enqueue(new Callback<Result<EmptyData>>() {
			@Override
			public void onResponse(Call<Result<EmptyData>> call, Response<Result<EmptyData>> response) {
			}

			@Override
			public void onFailure(Call<Result<EmptyData>> call, Throwable t) {
			}
		});
		// The logout request is queued before the token is set to an empty string and the login
		// screen is opened.
		Analytics.setUserTags((LoginData) null);
		AppPreferences.getInstance().setToken("");
		LoginActivity.start(this);
	}

}
