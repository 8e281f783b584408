/*
 * Connects SelectImageActivity's content text and option recycler to its layout once the base
 * binding has run. Both are looked up by id as required views of the given type.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SelectImageActivity_ViewBinding<T extends SelectImageActivity> extends EnBaseAudioActivity_ViewBinding<T> {
  public SelectImageActivity_ViewBinding(T target, View source) {
    super(target, source);
    target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTv_content'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }
}
