/*
 * Runs a Retrofit call tied to a lifecycle. enqueue passes onResponse or onFailure to the caller
 * only while the owner is not destroyed, and ON_DESTROY cancels the call. Each path detaches, so
 * the observer is gone after one outcome.
 */
package com.oblavik.android.design.lifeobserver.func;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.oblavik.android.design.lifeobserver.LifeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuncRetrofitCallDestroyCancel<T> extends LifeHelper.Func<Call<T>> {
    public void enqueue(final Callback<T> callback){
        // After detach, enqueue does nothing, so a finished or canceled wrapper cannot start its
        // call again.
        if(!isDetached()){
            getData().enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    if(isInState(Lifecycle.State.INITIALIZED)) {
                        callback.onResponse(call, response);
                    }
                    detach();
                }
                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    if(isInState(Lifecycle.State.INITIALIZED)) {
                        callback.onFailure(call, t);
                    }
                    detach();
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cancel(){
       // The isCanceled check makes a repeated destroy a no-op.
       if(!getData().isCanceled()) {
           getData().cancel();
           detach();
       }
    }
}
