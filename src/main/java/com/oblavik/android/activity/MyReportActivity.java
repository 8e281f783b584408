/*
 * Shows the user's study report in a WebView. onLaunch enables JavaScript and loads the report
 * page under ApiConfig's base URL, adding the uid from CommonParams as the query parameter; back
 * only finishes.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.lib.network.CommonParams;

/**
 * 我的报告
 */

public class MyReportActivity extends BaseAnalyseActivity {

	@BindView(R.id.title)
	TextView mTitle;
	@BindView(R.id.web)
	WebView mWeb;

	@Override
	public int getLayoutId() {
		return R.layout.ac_web_page;
	}

	@Override
	public void onLaunch(Context context, Bundle savedInstanceState) {
		mTitle.setText(R.string.study_report);
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.loadUrl(ApiConfig.getBaseUrl() + "/user/report?uid=" + CommonParams.getUid());
	}

	/**
	 * Overrides a back handler declared higher in the class chain; the binding class calls it from
	 * the iv_back listener.
	 */
	@Override
	@OnClick
	public void onBackClick() {
		finish();
	}
}
