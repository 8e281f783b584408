package com.oblavik.android.design.lifeobserver.func;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.oblavik.android.design.lifeobserver.LifeHelper;
import com.oblavik.android.util.CountdownTicker;

/**
 * Keeps the tick listener registered with CountdownTicker only while scheduling is on and the
 * owner is started.
 */
public class FuncUITimerSchedule extends LifeHelper.Func<CountdownTicker.TickListener>{

   // whether the listener should be registered while the lifecycle is started
   private  boolean schedule = false;

    public void schedule(){
        schedule = true;
        // Registers now if already started; otherwise onStart registers it.
        if(isInState(Lifecycle.State.STARTED)) {
            CountdownTicker.getInstance().register(getData());
        }
    }
    public void unschedule(){
        schedule = false;
        CountdownTicker.getInstance().unregister(getData());
        // The Func stays attached, so after a later schedule() it again follows ON_START and
        // ON_STOP.
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        if(schedule) {
            CountdownTicker.getInstance().register(getData());
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        if(schedule) {
            CountdownTicker.getInstance().unregister(getData());
        }
    }
}
