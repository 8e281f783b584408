/*
 * Wraps a Runnable as a lifecycle component whose tag is the wrapped runnable, so a manager can
 * find it by that runnable. When run, it first unregisters itself from the manager, if the weak
 * reference still reaches it, and then runs the wrapped task.
 */
package com.oblavik.android.design;

import com.quabevik.core.util.Logger;

import java.lang.ref.WeakReference;

/**
 * the lifecycle runnable which can unregister self automatic.
 */
public final class LifecycleRunnable implements LifecycleComponentManager.LifecycleComponent,Runnable{

    /**
     * Held weakly so a pending runnable does not keep its manager reachable.
     */
    private final WeakReference<LifecycleComponentManager> managerRef;
    private final Runnable runnable;

    public LifecycleRunnable(LifecycleComponentManager manager, Runnable runnable) {
        com.quabevik.java.a.a.Checks.notNull(runnable);
        com.quabevik.java.a.a.Checks.notNull(manager);
        this.runnable = runnable;
        this.managerRef = new WeakReference<>(manager);
    }


    @Override
    public void run() {
        LifecycleComponentManager manager = managerRef.get();
        if(manager != null){
            manager.unregisterComponent(LifecycleRunnable.this);
            Logger.debug("LFRunnable", "run", "LifecycleComponentManager__unregisterComponent");
        }
        runnable.run();
    }

    @Override
    public void cancel() {
        com.quabevik.core.util.d.b(this);
    }

    @Override
    public Object getTag() {
        return runnable;
    }
}
