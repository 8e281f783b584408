/*
 * Shows the about screen: once the base class has inflated ac_about_us and bound the views,
 * onLaunch sets the title and shows the app name followed by the version name from AppGlobals. The
 * back icon finishes the activity.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.AppGlobals;
import com.oblavik.android.R;

public class AboutUsActivity extends BaseAnalyseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.app_name)
    TextView mAppName;

    @Override
    public int getLayoutId() {
        return R.layout.ac_about_us;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        mTitle.setText(R.string.about_us);
        String s = getString(R.string.app_name) + " " + AppGlobals.versionName;
        mAppName.setText(s);
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onBackClick() {
        finish();
    }
}
