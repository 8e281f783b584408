/*
 * After the base binding, looks up the message and time TextViews and the tv_pass view, which
 * serves as both mPassTv and the click source for jumpGuide. Required lookups throw if an id is
 * missing or the view is not a TextView.
 */
package com.oblavik.android.evaluate.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class EvaluateStartActivity_ViewBinding<T extends EvaluateStartActivity> extends BaseActivity_ViewBinding<T> {
    public EvaluateStartActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mMsgTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_pass, "field 'mPassTv' and method 'jumpGuide'");
        target.mPassTv = Utils.castView(view, R.id.tv_pass, "field 'mPassTv'", TextView.class);
        this.passView = view;
        // Debouncing ignores repeat taps until the first one has been handled, so jumpGuide does
        // not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpGuide();
            }
        });
    }

    private View passView;
}
