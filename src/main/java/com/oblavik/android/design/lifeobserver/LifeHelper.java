/*
 * Ties a value to an Android Lifecycle. bind pairs a lifecycle with data, and Binder.attach hands
 * both to a Func, which registers itself as an observer and holds the lifecycle only through a
 * weak reference. Subclasses use getData, isInState and detach to act on the value only while the
 * owner is alive, and to stop observing afterward.
 */
package com.oblavik.android.design.lifeobserver;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;

import java.lang.ref.WeakReference;

public class LifeHelper {

    public static <T> Binder<T> bind(Lifecycle lifecycle, T data){
        return  new Binder<>(lifecycle, data);
    }

    public static class Binder<T>{
        private Lifecycle lifecycle;
        private T value;

        private Binder(Lifecycle lifecycle, T value) {
            this.lifecycle = lifecycle;
            this.value = value;
        }
        /**
         * Returns the same func it was given, so a call can be chained, e.g. bind(lifecycle,
         * call).attach(new FuncRetrofitCallDestroyCancel<>()).enqueue(cb).
         */
        public < F extends Func<T> > F attach(F func){
            func.attach(lifecycle,value);
            return func;
        }
    }


    public static class Func<T> implements LifecycleObserver{
        private WeakReference<Lifecycle> lifecycleRef;
        private T data;
        /**
         * Starts true, so a Func that was never attached reports itself detached; attach clears it
         * and detach sets it again.
         */
        private boolean detached = true;

        void attach(Lifecycle lifecycle, T data){
            this.lifecycleRef = new WeakReference<Lifecycle>(lifecycle);
            this.data = data;
            lifecycle.addObserver(this);
            detached = false;
        }
        protected Lifecycle getLifecycle() {
            return lifecycleRef.get();
        }
        /**
         * Returns false once the lifecycle has been collected. With INITIALIZED as the argument,
         * the result is true in every state except DESTROYED.
         */
        public boolean isInState(Lifecycle.State state){
            final Lifecycle lifecycle = lifecycleRef.get();
            return lifecycle != null && lifecycle.getCurrentState().isAtLeast(state);
        }
        public void detach(){
            final Lifecycle lifecycle = lifecycleRef.get();
            if(lifecycle != null){
                lifecycle.removeObserver(this);
            }
            this.detached = true;
        }
        public boolean isDetached() {
            return detached;
        }
        public T getData() {
            return data;
        }
    }
}
