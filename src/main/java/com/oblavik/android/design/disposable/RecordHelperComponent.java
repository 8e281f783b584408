/*
 * Binds an IseRecorder to a lifecycle manager, keyed by the recorder itself. cancel calls release
 * on it, the same pattern IseHelperComponent follows for IseHelper.
 */
package com.oblavik.android.design.disposable;

import com.tordaro.lib.msc.helper.IseRecorder;
import com.oblavik.android.design.LifecycleComponentManager;

public class RecordHelperComponent implements LifecycleComponentManager.LifecycleComponent {

    private final IseRecorder helper;

    public RecordHelperComponent(IseRecorder helper) {
        com.quabevik.java.a.a.Checks.notNull(helper);
        this.helper = helper;
    }

    @Override
    public void cancel() {
        if(helper != null){
            helper.release();
        }
    }

    @Override
    public Object getTag() {
        return helper;
    }
}
