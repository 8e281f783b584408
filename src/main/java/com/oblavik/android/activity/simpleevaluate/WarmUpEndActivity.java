/*
 * Reads the evaluation controller info from the launching intent and, two seconds later, asks
 * EvaluateController to start the next step and then finishes. If the intent lacks that extra, it
 * shows an error message and closes at once.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.content.Context;
import android.os.Bundle;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.activity.helper.evaluate.EvaluateController;

/**
 * Shown briefly, then after 2s hands over to the next evaluation step.
 */
public class WarmUpEndActivity extends BaseActivity {
    private EvaluateController.ControllerInfo controllerInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_warm_up_end;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        controllerInfo = getIntent().getParcelableExtra("key_evaluate_controller_info");

        if (controllerInfo == null) {
            getMessageHelper().show("数据异常!");
            this.finish();
            return;
        }
        // The info read at launch is passed on as it is. Finishing right after startNext removes
        // this screen, so the user cannot return to it.
        runDelayed(2000L, new Runnable() {
            @Override
            public void run() {
                EvaluateController.getInstance().startNext(WarmUpEndActivity.this, controllerInfo);
                WarmUpEndActivity.this.finish();
            }
        });
    }
}
