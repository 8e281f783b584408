/*
 * Connects a CatchUpHolder to its row. It looks up the bag type label and the catch-up button, and
 * fails if either id is missing or the label has the wrong class. Debounced clicks are routed to
 * onCatchUpClick. unbind reverses the setup by clearing the field, the listener and its own
 * references; it should run only once, because a second call finds target null.
 */
package com.oblavik.android.adapter.current_task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class CatchUpHolder_ViewBinding<T extends CatchUpHolder> implements
        Unbinder {
    protected T target;

    private View sourceView;

    public CatchUpHolder_ViewBinding(final T target, View source) {
        this.target = target;
        target.mBagType = Utils.findRequiredViewAsType(source, R.id.bag_type, "field 'mBagType'", TextView.class);
        sourceView = Utils.findRequiredView(source, R.id.bt_catch_up, "method 'onCatchUpClick'");
        // The debouncing listener drops rapid repeat taps, so one burst of taps opens one
        // activity.
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onCatchUpClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        target.mBagType = null;
        // Removing the listener breaks the reference from the button back to the holder.
        sourceView.setOnClickListener(null);
        sourceView = null;
        this.target = null;
    }
}
