/*
 * Ties a Retrofit call to a lifecycle manager, with the call as its tag. cancel skips a null call
 * and one already cancelled, so repeated cancels do nothing further.
 */
package com.oblavik.android.design.disposable;

import retrofit2.Call;

import com.oblavik.android.design.LifecycleComponentManager;

public class CallComponent implements LifecycleComponentManager.LifecycleComponent {
    private final Call call;

    public CallComponent(Call call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        if(call != null && !call.isCanceled()){
            call.cancel();
        }
    }

    @Override
    public Object getTag() {
        return call;
    }
}
