/*
 * Connects SingleSelectActivity's content text, option recycler and subject image to its layout
 * once the base binding has run. Each is looked up by id as a required view of the given type. No
 * click handlers are bound here.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SingleSelectActivity_ViewBinding<T extends SingleSelectActivity> extends EnBaseActivity_ViewBinding<T> {
  public SingleSelectActivity_ViewBinding(T target, View source) {
    super(target, source);
    target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_main_content, "field 'mTv_content'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'mRv'", RecyclerView.class);
    target.mIv_subject = Utils.findRequiredViewAsType(source, R.id.iv_subject, "field 'mIv_subject'", ImageView.class);
  }
}
