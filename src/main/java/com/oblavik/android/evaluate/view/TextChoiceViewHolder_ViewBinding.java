/*
 * Fills the holder's two TextViews from the row view, failing at bind time if either id is missing
 * or is not a TextView.
 */
package com.oblavik.android.evaluate.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class TextChoiceViewHolder_ViewBinding<T extends TextChoiceViewHolder> implements Unbinder {
    protected T target;

    public TextChoiceViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'option'", TextView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_texts, "field 'textView'", TextView.class);
    }

    /**
     * Can run only once; a second call throws, and the first nulls both fields.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.option = null;
        target.textView = null;

        this.target = null;
    }
}
