/*
 * Wires the exit dialog's two buttons: the constructor finds bt_exit and bt_continue inside the
 * source view and sends their clicks, through debounced listeners, to onEixtClick and onContinue
 * on the target dialog. unbind later detaches both listeners and drops every reference.
 */
package com.oblavik.android.live_course.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class LiveVipCourseActivity$ExitDialog_ViewBinding<T extends LiveVipCourseActivity.ExitDialog> implements
        Unbinder {
    protected T target;

    private View viewExit;

    private View viewContinue;

    public LiveVipCourseActivity$ExitDialog_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks the id; the quoted text names the method for
        // that error message.
        view = Utils.findRequiredView(source, R.id.bt_exit, "method 'onEixtClick'");
        viewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onEixtClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_continue, "method 'onContinue'");
        viewContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onContinue();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        this.viewExit.setOnClickListener(null);
        this.viewExit = null;
        this.viewContinue.setOnClickListener(null);
        this.viewContinue = null;
    }
}
