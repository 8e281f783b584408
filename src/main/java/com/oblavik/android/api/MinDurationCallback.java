/*
 * Holds successful data back until at least minDuration milliseconds have passed since
 * construction or the last resetStartTime, so even a fast response waits. Failures arrive through
 * onError. Nothing is delivered once the activity has been collected or is finishing.
 */
package com.oblavik.android.api;

import android.os.SystemClock;

import com.oblavik.android.activity.BaseActivity;
import com.oblavik.android.api.model.Result;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public abstract class MinDurationCallback<T> extends TokenCheckCallback<T> {

    private final WeakReference<BaseActivity> activityRef;
    private int minDuration;
    private long startTime;

    public MinDurationCallback(BaseActivity ac, int minDuration) {
        activityRef = new WeakReference<>(ac);
        this.minDuration = minDuration;
        resetStartTime();
    }

    public void resetStartTime() {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten or stretch the
        // wait.
        startTime = SystemClock.elapsedRealtime();
    }

    public abstract void onData(T data);

    public abstract void onError(Response<Result<T>> response);

    @Override
    public final void onSuccess(final T data) {
        BaseActivity ac = activityRef.get();
        if (ac != null && !ac.isFinishing()) {
            // With minDuration 500 and 200 ms already used, onData runs after 300 ms via
            // runDelayed. With 700 ms used, it runs at once.
            long used = SystemClock.elapsedRealtime() - startTime;
            if (minDuration > used && ac != null && !ac.isFinishing()) {
                ac.runDelayed(minDuration - used, new Runnable() {
                    @Override
                    public void run() {
                        onData(data);
                    }
                });
            } else {
                onData(data);
            }
        }
    }

    @Override
    public final void onResult(Response<Result<T>> response) {
        BaseActivity ac = activityRef.get();
        if (ac != null && !ac.isFinishing()) {
            onError(response);
        }
    }
}
