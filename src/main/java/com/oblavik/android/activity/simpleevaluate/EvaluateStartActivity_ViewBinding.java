/*
 * Binds the three text views of EvaluateStartActivity after the base bindings, and routes taps on
 * tv_pass through a debouncing listener to passGuide. Every lookup is required, so a missing id
 * throws at bind time instead of leaving a null field.
 */
package com.oblavik.android.activity.simpleevaluate;

import android.view.View;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EvaluateStartActivity_ViewBinding<T extends EvaluateStartActivity> extends BaseActivity_ViewBinding<T> {
  private View passView;

  public EvaluateStartActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mMsgTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pass, "field 'mPassTv' and method 'passGuide'");
    // castView checks that the view found for tv_pass is a TextView before it is stored.
    target.mPassTv = Utils.castView(view, R.id.tv_pass, "field 'mPassTv'", TextView.class);
    passView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passGuide();
      }
    });
  }
}
