/*
 * Binds the listening question: after the base binds tv_audios, the constructor requires the
 * viewpager view as an EvaluateViewPager and fails if the layout lacks it.
 */
package com.oblavik.android.evaluate.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.evaluate.view.EvaluateViewPager;

public class EvaluateListening_ViewBinding<T extends EvaluateListening> extends BaseAudioEvaluateFragment_ViewBinding<T> {
  public EvaluateListening_ViewBinding(T target, View source) {
    super(target, source);

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", EvaluateViewPager.class);
  }
}
