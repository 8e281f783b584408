/*
 * Prompt that either opens EnEvaluateHomeActivity and closes, or simply closes. Its buttons reach
 * these methods through EvaluateDialog_ViewBinding.
 */
package com.oblavik.android.dialog;

import android.app.Activity;
import android.content.Intent;

import butterknife.OnClick;

import com.oblavik.android.R;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateHomeActivity;

public class EvaluateDialog extends BaseDialog {

    /**
     * The constructor is protected, so only code in this package or subclasses can create the
     * dialog.
     */
    protected EvaluateDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_evaluate;
    }

    @OnClick
    void onEvaluateNow(){
        Intent intent=new Intent();
        intent.setClass(getContext(),EnEvaluateHomeActivity.class);
        getContext().startActivity(intent);
        // The dialog is dismissed only after the activity has been started.
        dismiss();
    }

    @OnClick
    void onCancel(){
        dismiss();
    }
}
