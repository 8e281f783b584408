package com.oblavik.android.design.disposable;

import com.oblavik.android.design.LifecycleComponentManager;
import com.quabevik.android.util2.i;

public class ReleasableComponent implements LifecycleComponentManager.LifecycleComponent {
    private final i resource;

    public ReleasableComponent(i resource) {
        this.resource = resource;
    }


    @Override
    public void cancel() {
        // Cancel delegates to c() on the wrapped resource, which is also the tag.
        resource.c();
    }

    @Override
    public Object getTag() {
        return resource;
    }
}
