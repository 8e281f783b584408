/*
 * Exit confirmation whose continue and exit buttons call the caller's positive and negative
 * listeners. The buttons do not dismiss the dialog themselves.
 */
package com.oblavik.android.dialog;

import android.app.Activity;

import butterknife.OnClick;

import com.oblavik.android.R;

public class EvaluateExitDialog extends BaseDialog {

    public EvaluateExitDialog(Activity activity) {
        super(activity);
        // This runs after the base constructor and replaces the true set in initWindow, so touches
        // outside do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.dialog_evaluate_exit;
    }

    @OnClick
    void onContinue(){
        onPositiveClick();
    }

    @OnClick
    void onExit(){
        onNegativeClick();
    }

}
