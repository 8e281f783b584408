/*
 * Assembles and sends a single request. A caller-supplied factory creates the Retrofit call, and
 * execute registers that call with the loading host's component manager and enqueues it behind a
 * private ProxyCallback. The proxy reports state codes, start and end to an optional
 * RequestListener and forwards every callback to the delegate ApiCallback. When the request
 * finishes, the proxy cancels the loading state, unregisters the call and ends the listener. Call
 * from2 or from3 first, then setFactory, setLoadingHost and setCallback before execute, because
 * execute and onFinish use those values without null checks.
 */
package com.oblavik.android.api;

import com.oblavik.android.api.model.Result;
import com.oblavik.android.design.ComponentHost;
import com.oblavik.android.design.LifecycleComponentManager;
import com.oblavik.android.design.disposable.CallComponent;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Response;

public final class ApiRequestBuilder<Api, Data> {

    /**
     * Setters write straight into this proxy, so one builder carries exactly one request's
     * callback, listener and trackers.
     */
    private final ProxyCallback<Data> proxy = new ProxyCallback<Data>();
    private RequestFactory<Api, Data> factory;
    /** must */
    private Class<Api> apiClass;
    /** can be null */
    private String methodName;

    private ApiRequestBuilder() {
    }

    /**
     * dataClass is never stored; it only lets the compiler infer Data. from3 serves data types
     * that have no class literal, such as ArrayList<SchoolData>, and callers then give the type
     * arguments explicitly.
     */
    public static <Api, Data> ApiRequestBuilder<Api, Data> from2(
            Class<Api> apiClass, Class<Data> dataClass) {
        ApiRequestBuilder<Api, Data> builder = new ApiRequestBuilder<Api, Data>();
        builder.apiClass = apiClass;
        return builder;
    }
    public static <Api, Data> ApiRequestBuilder<Api, Data> from3(Class<Api> apiClass) {
        ApiRequestBuilder<Api, Data> builder = new ApiRequestBuilder<Api, Data>();
        builder.apiClass = apiClass;
        return builder;
    }

    public ApiRequestBuilder<Api, Data> setFactory(RequestFactory<Api, Data> factory) {
        this.factory = factory;
        return this;
    }

    /**
     * set the loading tracker.
     * @param host the host tracker
     * @return this
     */
    public ApiRequestBuilder<Api, Data> setLoadingHost(ComponentHost host) {
        this.proxy.loadingTracker = host.getManager();
        return this;
    }
    /** set the loading state. */
    public ApiRequestBuilder<Api, Data> setLoadingState(LifecycleComponentManager.LifecycleComponent lifecycleComponent) {
        this.proxy.loadingState = lifecycleComponent;
        return this;
    }

    public ApiRequestBuilder<Api, Data> setCallback(ApiCallback<Data> callback) {
        this.proxy.delegate = callback;
        return this;
    }
    public ApiRequestBuilder<Api, Data> setListener(RequestListener listener) {
        this.proxy.listener = listener;
        return this;
    }
    public void execute() {
        if (apiClass == null) {
            throw new IllegalStateException("must call from(...) first.");
        }
        // methodName has no setter in this class, so factories always receive null for it.
        Call<Result<Data>> call = factory.createCall(apiClass, methodName);
        // The Call itself is later passed to unregisterComponentByTag in onFinish to remove this
        // entry, which is why a reference to it is kept in callRef.
        proxy.loadingTracker.registerComponent(new CallComponent(call));
        proxy.callRef = new WeakReference<Call<Result<Data>>>(call);
        if(proxy.listener != null ){
            // onStart fires before enqueue, so the listener has started before any response
            // callback can reach it.
            proxy.listener.onStart();
        }
        call.enqueue(proxy);
    }

    public interface RequestFactory<Api, Data> {
        Call<Result<Data>> createCall(Class<Api> apiClass, String methodName);
    }
    public interface RequestListener{
        void onStart();
        void onStateChanged(int state);
        void onEnd();
    }
    private static final class ProxyCallback<T> extends ApiCallback<T> {

        ApiCallback<T> delegate;
        /** can be null */
        RequestListener listener;
        /** can be null */
        LifecycleComponentManager loadingTracker;
        /** can be null */
        LifecycleComponentManager.LifecycleComponent loadingState;
        WeakReference<Call<Result<T>>> callRef;

        /**
         * Teardown runs in this order: stop the loading state, drop the call from the tracker, end
         * the listener, and finally let the delegate finish.
         */
        @Override
        public void onFinish() {
            if(loadingState != null) {
                loadingState.cancel();
            }
            //remove call
            if(loadingTracker != null) {
                loadingTracker.unregisterComponentByTag(callRef.get());
            }
            if(listener != null){
                listener.onEnd();
            }
            delegate.onFinish();
        }

        @Override
        public void onSuccess(T data) {
            if(listener != null){
                // The listener receives state 1 for success, 2 for a response handed to
                // onFailResponse, and 3 for a network failure.
                listener.onStateChanged(1);
            }
            delegate.onSuccess(data);
        }

        @Override
        public void onFailure(Call<Result<T>> call) {
            if(listener != null){
                listener.onStateChanged(3);
            }
            delegate.onFailure(call);
        }
        @Override
        public void onFailResponse(Call<Result<T>> call, Response<Result<T>> response) {
            if(listener != null){
                listener.onStateChanged(2);
            }
            delegate.onFailResponse(call, response);
        }

    }
}
