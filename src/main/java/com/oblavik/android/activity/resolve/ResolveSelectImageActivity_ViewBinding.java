/*
 * Binds mTv_content for ResolveSelectImageActivity after the base binding has attached the
 * inherited views. The lookup fails with the quoted field description if tv_content is missing
 * from the layout.
 */
package com.oblavik.android.activity.resolve;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class ResolveSelectImageActivity_ViewBinding<T extends ResolveSelectImageActivity> extends BaseEvaluateResolveActivity_ViewBinding<T> {
  
  public ResolveSelectImageActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTv_content'", TextView.class);
  }
}
