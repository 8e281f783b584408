/*
 * Connects EvaluateExitDialog's continue button to onContinue and its exit button to onExit.
 * unbind removes both listeners and drops the target.
 */
package com.oblavik.android.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class EvaluateExitDialog_ViewBinding<T extends EvaluateExitDialog> implements Unbinder {
    protected T target;

    private View continueView;

    private View exitView;

    public EvaluateExitDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Continue reports BUTTON_POSITIVE and exit reports BUTTON_NEGATIVE to the listeners set
        // on the dialog.
        view = Utils.findRequiredView(source, R.id.bt_continue, "method 'onContinue'");
        continueView = view;
        // Debouncing keeps a double tap from calling the caller's listener twice in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onContinue();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_exit, "method 'onExit'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExit();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        continueView.setOnClickListener(null);
        continueView = null;
        exitView.setOnClickListener(null);
        exitView = null;

        this.target = null;
    }
}
