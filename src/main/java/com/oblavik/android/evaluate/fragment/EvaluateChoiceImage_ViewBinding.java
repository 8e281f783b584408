/*
 * Extends the audio binding for EvaluateChoiceImage. After the base binds tv_audios, the
 * constructor requires tv_content and rv and fails if either is missing; unbind is inherited from
 * the base binding.
 */
package com.oblavik.android.evaluate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class EvaluateChoiceImage_ViewBinding<T extends EvaluateChoiceImage> extends BaseAudioEvaluateFragment_ViewBinding<T> {
  public EvaluateChoiceImage_ViewBinding(T target, View source) {
    super(target, source);

    target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTv_content'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }
}
