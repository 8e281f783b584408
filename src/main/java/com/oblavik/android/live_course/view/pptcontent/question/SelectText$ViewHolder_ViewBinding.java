/*
 * Binds a SelectText.ViewHolder by finding its label and content TextViews in the row view, each
 * required and checked for type. unbind nulls both fields and then the target, so a second unbind
 * throws IllegalStateException.
 */
package com.oblavik.android.live_course.view.pptcontent.question;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SelectText$ViewHolder_ViewBinding<T extends SelectText.ViewHolder> implements Unbinder {
    protected T target;

    public SelectText$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.label = null;
        target.content = null;

        this.target = null;
    }
}
