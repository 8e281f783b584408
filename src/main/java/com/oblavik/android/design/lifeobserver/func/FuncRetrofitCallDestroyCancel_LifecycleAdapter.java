/*
 * Routes lifecycle events to FuncRetrofitCallDestroyCancel. Only ON_DESTROY calls its cancel, and
 * when a logger is present it must approve the call first.
 */
package com.oblavik.android.design.lifeobserver.func;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class FuncRetrofitCallDestroyCancel_LifecycleAdapter implements GeneratedAdapter {

  final FuncRetrofitCallDestroyCancel target;

  FuncRetrofitCallDestroyCancel_LifecycleAdapter(FuncRetrofitCallDestroyCancel target) {
    this.target = target;
  }

  @Override
  public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Nothing here listens for ON_ANY, so that pass ends without calling the target.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("cancel", 1)) {
        target.cancel();
      }
    }
  }
}
