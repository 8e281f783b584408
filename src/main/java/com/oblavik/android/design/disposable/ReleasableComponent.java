package com.oblavik.android.design.disposable;

import com.oblavik.android.design.LifecycleComponentManager;
import com.quabevik.android.util2.CountUpAnimator;

public class ReleasableComponent implements LifecycleComponentManager.LifecycleComponent {
    private final CountUpAnimator resource;

    public ReleasableComponent(CountUpAnimator resource) {
        this.resource = resource;
    }


    @Override
    public void cancel() {
        // Cancel delegates to reset() on the wrapped resource, which is also the tag.
        resource.reset();
    }

    @Override
    public Object getTag() {
        return resource;
    }
}
