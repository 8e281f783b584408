package com.oblavik.android.test;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.view.CloudView;

/**
 * Debug screen for a few widgets: the toggle button shows a toast with its state, and the switch
 * moves the cloud or stops it. Views and clicks are bound by TestUiActivity_ViewBinding.
 */
public class TestUiActivity extends BaseActivity {

    ToggleButton mTb_1;
    CloudView mCloudView;

    @Override
    public int getLayoutId() {
        return R.layout.ac_test_ui;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {

    }

    public void onClickShowToast(View v) {
        getMessageHelper().show(mTb_1.isChecked() ? R.string.test_ui_toggle_on : R.string.test_ui_toggle_off);
    }

    public void onClickSwitchCompat(View v) {
        mCloudView.startScrolling(((CompoundButton) v).isChecked() ? 5 : 0);
    }
}
