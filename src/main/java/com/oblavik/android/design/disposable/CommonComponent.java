/*
 * Registers a CommonToast with a lifecycle manager so that cancelling the component calls the
 * helper's cancel. The helper itself is the tag used for lookups.
 */
package com.oblavik.android.design.disposable;

import com.oblavik.android.common.CommonToast;
import com.oblavik.android.design.LifecycleComponentManager;

public class CommonComponent implements LifecycleComponentManager.LifecycleComponent {
    private final CommonToast commonHelper;

    public CommonComponent(CommonToast commonHelper) {
        this.commonHelper = commonHelper;
    }

    @Override
    public void cancel() {
        commonHelper.cancel();
    }

    @Override
    public Object getTag() {
        return commonHelper;
    }
}
