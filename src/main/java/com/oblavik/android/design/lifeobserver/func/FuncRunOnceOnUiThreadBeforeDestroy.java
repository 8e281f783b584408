/*
 * post passes this object to d.a with a zero argument, but only while it is attached and the owner
 * is not destroyed. run then runs the wrapped task if the owner is still alive and detaches, while
 * ON_DESTROY passes this object to d.b and detaches.
 */
package com.oblavik.android.design.lifeobserver.func;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.quabevik.core.util.d;

/**
 * run the task(runnable) once (not repeated) on ui thread before destroy.
 */

public class FuncRunOnceOnUiThreadBeforeDestroy extends LifeHelper.Func<Runnable> implements Runnable{

    public void post(){
        if(!isDetached() && isInState(Lifecycle.State.INITIALIZED)){
            d.a(0, this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        d.b(this);
        detach();
    }

    @Override
    public void run() {
        if(isInState(Lifecycle.State.INITIALIZED)) {
            getData().run();
        }
        // Detaching after the first run makes any later post do nothing, which keeps the task to a
        // single run.
        detach();
    }
}
