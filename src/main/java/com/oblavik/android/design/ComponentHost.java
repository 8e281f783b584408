package com.oblavik.android.design;

/**
 * the component host which is responsible for get {@link LifecycleComponentManager}
 */
public interface ComponentHost {

    /**
     * Components register with, and are disposed through, the manager returned here.
     */
    LifecycleComponentManager getManager();
}
