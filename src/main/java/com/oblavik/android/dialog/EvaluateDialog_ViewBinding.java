/*
 * Connects EvaluateDialog's evaluate button to onEvaluateNow and its close icon to onCancel.
 * unbind removes both listeners and drops the target.
 */
package com.oblavik.android.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class EvaluateDialog_ViewBinding<T extends EvaluateDialog> implements Unbinder {
    protected T target;

    private View evaluateView;

    private View closeView;

    public EvaluateDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // bt_evaluate opens the evaluation screen and iv_close dismisses the dialog.
        view = Utils.findRequiredView(source, R.id.bt_evaluate, "method 'onEvaluateNow'");
        evaluateView = view;
        // The debouncing listener ignores a rapid second tap, so the evaluation screen is not
        // launched twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEvaluateNow();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCancel'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        evaluateView.setOnClickListener(null);
        evaluateView = null;
        closeView.setOnClickListener(null);
        closeView = null;

        this.target = null;
    }
}
