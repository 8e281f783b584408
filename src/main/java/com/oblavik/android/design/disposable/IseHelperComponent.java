/*
 * Binds an IseHelper to a lifecycle manager, with the helper as its tag, and cancelling releases
 * the helper. MediaRecordStateController registers its helper this way in onInit.
 */
package com.oblavik.android.design.disposable;

import com.tordaro.lib.msc.helper.IseHelper;
import com.oblavik.android.design.LifecycleComponentManager;

public class IseHelperComponent implements LifecycleComponentManager.LifecycleComponent {
    private final IseHelper iseHelper;

    public IseHelperComponent(IseHelper iseHelper) {
        com.quabevik.java.a.a.Checks.notNull(iseHelper);
        this.iseHelper = iseHelper;
    }

    @Override
    public void cancel() {
        if(iseHelper != null){
            iseHelper.release();
        }
    }

    @Override
    public Object getTag() {
        return iseHelper;
    }
}
