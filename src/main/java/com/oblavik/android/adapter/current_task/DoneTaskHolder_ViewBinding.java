/*
 * Connects a DoneTaskHolder to its row. It fills the name, label, unit, score, rating bar and bag
 * type fields by id and checks each against its view class. The rework button gets a debounced
 * listener that calls onStartClick. Any missing id fails immediately with a message naming the
 * field. unbind nulls every field, removes the listener and drops its own references, and should
 * be called only once.
 */
package com.oblavik.android.adapter.current_task;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class DoneTaskHolder_ViewBinding<T extends DoneTaskHolder> implements
        Unbinder {
    protected T target;

    private View sourceView;

    public DoneTaskHolder_ViewBinding(final T target, View source) {
        this.target = target;
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
        target.mUnitName = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'mUnitName'", TextView.class);
        target.mScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mScore'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
        target.mBagType = Utils.findRequiredViewAsType(source, R.id.bag_type, "field 'mBagType'", TextView.class);
        // The rework button's id differs from the start buttons in the other rows, but it calls
        // the same handler name.
        sourceView = Utils.findRequiredView(source, R.id.bt_rework, "method 'onStartClick'");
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
        target.mScore = null;
        target.mRatingBar = null;
        target.mBagType = null;
        // Detaching the listener releases the holder from the button's anonymous click class.
        sourceView.setOnClickListener(null);
        sourceView = null;
        this.target = null;
    }
}
