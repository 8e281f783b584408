/*
 * Connects a DoingTaskHolder to its row views. Each annotated field is looked up by id and checked
 * against its expected view class, and the start button gets a debounced listener that calls
 * onStartClick. A missing id or a wrong class fails at bind time with a message naming the field
 * or method. unbind clears every bound field, detaches the listener and drops both references, so
 * the holder no longer refers to the row's views. It is meant to run once, since a second call
 * finds target null.
 */
package com.oblavik.android.adapter.current_task;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class DoingTaskHolder_ViewBinding<T extends DoingTaskHolder> implements
        Unbinder {
    protected T target;

    private View sourceView;

    public DoingTaskHolder_ViewBinding(final T target, View source) {
        this.target = target;
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
        target.mUnitName = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'mUnitName'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCover'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
        target.mBagType = Utils.findRequiredViewAsType(source, R.id.bag_type, "field 'mBagType'", TextView.class);
        // This lookup only needs a View, because the button is used just to receive clicks.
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
        target.mProgressBar = null;
        target.mTvProgress = null;
        target.mBagType = null;
        // Clearing the listener removes the path from the button back to the holder through the
        // anonymous class.
        sourceView.setOnClickListener(null);
        sourceView = null;
        this.target = null;
    }
}
