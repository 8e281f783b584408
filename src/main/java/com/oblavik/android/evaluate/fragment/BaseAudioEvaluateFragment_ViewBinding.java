/*
 * Connects BaseAudioEvaluateFragment to its inflated view. The constructor looks up tv_audios as
 * an optional TextView and stores it in mTv_audios; unbind clears that field and the target.
 */
package com.oblavik.android.evaluate.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class BaseAudioEvaluateFragment_ViewBinding<T extends BaseAudioEvaluateFragment> implements Unbinder {
  protected T target;

  public BaseAudioEvaluateFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTv_audios = Utils.findOptionalViewAsType(source, R.id.tv_audios, "field 'mTv_audios'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTv_audios = null;

    this.target = null;
  }
}
