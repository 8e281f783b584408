/*
 * Runs an OkHttp call tied to a lifecycle. enqueue passes the result on only while the owner is
 * not destroyed, and ON_DESTROY cancels the call. Each path ends in detach, so the observer is
 * removed after one result or one cancel.
 */
package com.oblavik.android.design.lifeobserver.func;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.oblavik.android.design.lifeobserver.LifeHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FuncOkhttpCallDestroyCancel extends LifeHelper.Func<Call>{


    public void enqueue(final Callback callback){
        if(!isDetached()){
            getData().enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // isInState(INITIALIZED) turns false only when the owner is DESTROYED, so a
                    // result that arrives late is dropped.
                    if(isInState(Lifecycle.State.INITIALIZED)) {
                        callback.onFailure(call, e);
                    }
                    detach();
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(isInState(Lifecycle.State.INITIALIZED)) {
                        callback.onResponse(call, response);
                    } else {
                        // The response is closed here because the caller's callback never receives
                        // it.
                        response.close();
                    }
                    detach();
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cancel(){
        // Does nothing when the call was already canceled, so a second cancel has no effect.
        if(!getData().isCanceled()) {
            getData().cancel();
            detach();
        }
    }

}
