/*
 * Binds a choice row's single text view into its ViewHolder and clears it on unbind. The required
 * lookup fails at bind time if the row layout lacks a TextView with that id, and a second unbind
 * throws IllegalStateException.
 */
package com.oblavik.android.evaluate.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SubListeningAudioChoice$ViewHolder_ViewBinding<T extends SubListeningAudioChoice.ViewHolder> implements Unbinder {
    protected T target;

    public SubListeningAudioChoice$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;

        this.target = null;
    }
}
