/*
 * Wires the back-menu dialog's continue, retry, exit and root views to its single onClick method,
 * in the form ButterKnife binding code takes. The constructor looks up each view in the inflated
 * source and fails if any is absent. It keeps the view references only so unbind can later remove
 * the listeners, and unbind may run just once.
 */
package com.oblavik.android.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class BackPopupDialog_ViewBinding<T extends BackPopupDialog> implements Unbinder {
    protected T target;

    private View continueView;

    private View retryView;

    private View exitView;

    private View rootView;

    public BackPopupDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the string names the
        // binding in that error message.
        view = Utils.findRequiredView(source, R.id.bt_continue, "method 'onClick'");
        continueView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another
        // one, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_retry, "method 'onClick'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_exit, "method 'onClick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vg_root, "method 'onClick'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws rather than touching the cleared view
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        continueView.setOnClickListener(null);
        continueView = null;
        retryView.setOnClickListener(null);
        retryView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        rootView.setOnClickListener(null);
        rootView = null;

        this.target = null;
    }
}
