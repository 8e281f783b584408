/*
 * Binds UpdateGradeDialog's title and hint text views and attaches click handlers: tv_change goes
 * to onChangeGrade, while iv_close and bt both go to onCancel. unbind clears the text fields,
 * removes all three listeners and then drops the target.
 */
package com.oblavik.android.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class UpdateGradeDialog_ViewBinding<T extends UpdateGradeDialog> implements Unbinder {
    protected T target;

    private View changeView;

    private View closeView;

    /**
     * A third reference is kept because bt and iv_close are separate views that both map to
     * onCancel, and each needs its listener removed.
     */
    private View buttonView;

    public UpdateGradeDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // These views must be bound before setGrade writes the grade texts into them.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mTvNotGrade = Utils.findRequiredViewAsType(source, R.id.tv_not_the_grade, "field 'mTvNotGrade'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_change, "method 'onChangeGrade'");
        changeView = view;
        // Debouncing keeps a double tap from starting UserCenterActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeGrade();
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
        // The plain button closes the dialog just as the close icon does.
        view = Utils.findRequiredView(source, R.id.bt, "method 'onCancel'");
        buttonView = view;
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

        target.mTitle = null;
        target.mTvNotGrade = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the dialog.
        changeView.setOnClickListener(null);
        changeView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;

        this.target = null;
    }
}
