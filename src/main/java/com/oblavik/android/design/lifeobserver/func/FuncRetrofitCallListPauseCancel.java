/*
 * Runs a list of Retrofit calls as one group tied to a lifecycle. subscribe enqueues each
 * PausableCall, and each delivered result removes its entry from the shared list. When the list
 * becomes empty, OnAllDone fires and the group detaches. ON_PAUSE cancels every call still listed
 * and clears the list.
 */
package com.oblavik.android.design.lifeobserver.func;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.oblavik.android.design.lifeobserver.LifeHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuncRetrofitCallListPauseCancel extends LifeHelper.Func<List<FuncRetrofitCallListPauseCancel.PausableCall>> {

    public void subscribe(final OnAllDone onAllDone){
        if(!isDetached()){
            for(PausableCall pausable : getData()){
                // Each call gets the current lifecycle and a remover lambda that points back into
                // this group's list.
                pausable.enqueue(getLifecycle(), finished -> {
                    // The list is the record of pending calls. With three calls finishing one
                    // after another, only the third removal leaves it empty and triggers
                    // onAllDone.
                    getData().remove(finished);
                    if(onAllDone != null && getData().isEmpty()){
                        onAllDone.onAllDone();
                        detach();
                    }
                });
            }
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void cancel(){
        // An empty list means every call has already delivered or been cleared, so nothing
        // happens, not even detach.
        if(!getData().isEmpty()) {
            for (PausableCall call : getData()) {
               if(!call.call.isCanceled()){
                   call.call.cancel();
               }
            }
            // Clearing the list after cancelling leaves no pending entries, so a later pause skips
            // the whole block.
            getData().clear();
            detach();
        }
    }

   /**
    * Lets a PausableCall report back to its group once it has delivered, so the group can drop it
    * from the list.
    */
   private interface Remover{
        void remove(PausableCall call);
   }

    public static class PausableCall<T>  {
        private WeakReference<Lifecycle> lifecycleRef;
        private Call<T> call;
        private Callback<T> callback;

        public PausableCall(Call<T> call, Callback<T> callback) {
            this.call = call;
            this.callback = callback;
        }

        // results are only delivered while the lifecycle is at least resumed
        private void enqueue(Lifecycle lifecycle, Remover remover){
            this.lifecycleRef = new WeakReference<Lifecycle>(lifecycle);
            this.call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    final Lifecycle l = lifecycleRef.get();
                    // A result that arrives while the owner is below RESUMED, or after the
                    // lifecycle is gone, is dropped and the entry stays in the list.
                    if(l != null && l.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        callback.onResponse(call, response);
                        // Runs only after the user callback, so the group's completion check sees
                        // this call as done.
                        remover.remove(PausableCall.this);
                    }
                }
                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    final Lifecycle l = lifecycleRef.get();
                    if(l != null && l.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        callback.onFailure(call, t);
                        remover.remove(PausableCall.this);
                    }
                }
            });
        }
    }
    /**
     * Called once every listed call has delivered a result.
     */
    public interface OnAllDone{
        void onAllDone();
    }
}
