/*
 * Shows a note after the warm-up round and closes itself 2000 ms later with result 1, using the
 * base class's runDelayed; no input changes this.
 */
package com.oblavik.android.evaluate.activity;

import android.content.Context;
import android.os.Bundle;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;

/**
 * 练习结束的说明
 */
public class WarmUpEndActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_warm_up_end;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        //2s 后关闭
        runDelayed(2000, new Runnable() {
            @Override
            public void run() {
                setResult(1);
                finish();
            }
        });
    }
}
