/*
 * Passes this object to d.a, either with 0 through post or with a caller's time through
 * postDelayed, while attached and not destroyed. run runs the wrapped task only if the owner is
 * alive. ON_DESTROY passes this object to d.b and detaches.
 */
package com.oblavik.android.design.lifeobserver.func;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.quabevik.core.util.d;

public class FuncRunnableDestroyCancel extends LifeHelper.Func<Runnable> implements Runnable{

    public void post(){
        if(!isDetached() && isInState(Lifecycle.State.INITIALIZED)){
            d.a(0, this);
        }
    }
     public void postDelayed(long time){
        if(!isDetached() && isInState(Lifecycle.State.INITIALIZED)){
            d.a(time,this);
        }
    }
    /**
     * Calls d.b but leaves the Func attached, so post can still be called afterward.
     */
    public void removeCallbacks(){
        d.b(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        d.b(this);
        detach();
    }

    /**
     * Unlike the run-once variant, run does not detach, so the task can be posted again until
     * destroy.
     */
    @Override
    public void run() {
        if(isInState(Lifecycle.State.INITIALIZED)) {
            getData().run();
        }
    }
}
