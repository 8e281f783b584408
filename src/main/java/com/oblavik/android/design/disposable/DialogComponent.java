/*
 * Lets a lifecycle manager dismiss a Dialog, using the dialog as its tag. cancel dismisses only a
 * non-null dialog that is currently showing.
 */
package com.oblavik.android.design.disposable;

import android.app.Dialog;

import com.oblavik.android.design.LifecycleComponentManager;

public class DialogComponent implements LifecycleComponentManager.LifecycleComponent {
    private final Dialog dialog;

    public DialogComponent(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void cancel() {
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public Object getTag() {
        return dialog;
    }
}
