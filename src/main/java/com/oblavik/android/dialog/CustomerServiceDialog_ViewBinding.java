/*
 * Wires CustomerServiceDialog by binding the phone number text view and routing clicks on both the
 * call and cancel buttons into the single OnClick method. OnClick tells the buttons apart by view
 * id. unbind detaches both listeners and clears the stored references.
 */
package com.oblavik.android.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class CustomerServiceDialog_ViewBinding<T extends CustomerServiceDialog> implements Unbinder {
    protected T target;

    private View callView;

    private View cancelView;

    public CustomerServiceDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mTvPhone'", TextView.class);
        // The call and cancel views are kept in fields so that unbind can remove their listeners
        // later.
        view = Utils.findRequiredView(source, R.id.bt_call, "method 'OnClick'");
        callView = view;
        // The debouncing listener drops a tap that follows another too quickly, so a quick double
        // tap does not start two calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'OnClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws, because target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvPhone = null;

        callView.setOnClickListener(null);
        callView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

        this.target = null;
    }
}
