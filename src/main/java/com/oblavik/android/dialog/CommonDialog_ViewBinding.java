/*
 * Binds CommonDialog's image and content views from the inflated view tree and clears them again
 * on unbind.
 */
package com.oblavik.android.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class CommonDialog_ViewBinding<T extends CommonDialog> implements Unbinder {
    protected T target;

    public CommonDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or has the wrong type, and the quoted text names
        // the field in that error.
        target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mImg = null;
        target.mContent = null;

        this.target = null;
    }
}
