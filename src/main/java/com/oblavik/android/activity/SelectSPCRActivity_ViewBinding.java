/*
 * Binds SelectSPCRActivity's progress view and RecyclerView after the base binding, failing when
 * either is missing from the layout.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SelectSPCRActivity_ViewBinding<T extends SelectSPCRActivity> extends
  BaseRegisterActivity_ViewBinding<T> {

  public SelectSPCRActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mPb = Utils.findRequiredView(source, R.id.pb, "field 'mPb'");
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }
}
