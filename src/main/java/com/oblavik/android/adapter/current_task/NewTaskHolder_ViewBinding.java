/*
 * Connects a NewTaskHolder to its row. It finds the name, label, unit, cover and bag type views by
 * id, checking the class of each, and fails at once if one is missing. The start button gets a
 * debounced listener that calls onStartClick. unbind nulls each field, removes the listener and
 * clears its references. It should run only once, because after the first call target is null.
 */
package com.oblavik.android.adapter.current_task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class NewTaskHolder_ViewBinding<T extends NewTaskHolder> implements
        Unbinder {
    protected T target;

    private View sourceView;

    public NewTaskHolder_ViewBinding(final T target, View source) {
        this.target = target;
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
        target.mUnitName = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'mUnitName'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCover'", ImageView.class);
        target.mBagType = Utils.findRequiredViewAsType(source, R.id.bag_type, "field 'mBagType'", TextView.class);
        // The start button is looked up as a plain View, since only its click events are used.
        sourceView = Utils.findRequiredView(source, R.id.bt_start, "method 'onStartClick'");
        sourceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onStartClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        target.mName = null;
        target.mLabel = null;
        target.mUnitName = null;
        target.mCover = null;
        target.mBagType = null;
        // Removing the listener releases the holder from the button.
        sourceView.setOnClickListener(null);
        sourceView = null;
        this.target = null;
    }
}
