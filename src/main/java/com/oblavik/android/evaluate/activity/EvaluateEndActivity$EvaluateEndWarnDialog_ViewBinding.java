/*
 * Binds the warning dialog's two views to its handlers: the view with id iv_exit calls onExit and
 * the view with id bt calls onButtonClick. Both use a DebouncingOnClickListener, which ignores
 * repeat taps until the first one has been handled. The binding keeps the target and both views
 * until unbind clears them.
 */
package com.oblavik.android.evaluate.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class EvaluateEndActivity$EvaluateEndWarnDialog_ViewBinding<T extends EvaluateEndActivity.EvaluateEndWarnDialog> implements Unbinder {

    protected T target;

    public EvaluateEndActivity$EvaluateEndWarnDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the layout has no view with this id, so a dialog layout
        // missing iv_exit or bt fails here rather than at click time.
        View view = Utils.findRequiredView(source, R.id.iv_exit, "method 'onExit'");
        this.exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt, "method 'onButtonClick'");
        this.confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call finds target already null and throws, so unbind must run at most
        // once per binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            exitView = null;
            confirmView = null;
            this.target = null;
        }
    }

    private View exitView;
    private View confirmView;
}
