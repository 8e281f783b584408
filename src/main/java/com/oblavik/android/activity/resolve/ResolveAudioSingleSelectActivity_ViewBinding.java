/*
 * Binds mTv_subject for ResolveAudioSingleSelectActivity after the base binding has attached the
 * inherited views. The lookup fails with the quoted field description if tv_subject is missing
 * from the layout.
 */
package com.oblavik.android.activity.resolve;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class ResolveAudioSingleSelectActivity_ViewBinding<T extends ResolveAudioSingleSelectActivity> extends BaseEvaluateResolveActivity_ViewBinding<T> {
  
  public ResolveAudioSingleSelectActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mTv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTv_subject'", TextView.class);
  }
}
