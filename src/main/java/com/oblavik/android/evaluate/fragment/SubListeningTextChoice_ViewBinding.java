/*
 * Binds and unbinds the tap-choice sub-question's three views. Each lookup in the constructor is
 * required and type-checked, so a missing id fails at bind time. unbind nulls the fields and the
 * target, and a repeated call throws IllegalStateException because the target is already gone.
 */
package com.oblavik.android.evaluate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class SubListeningTextChoice_ViewBinding<T extends SubListeningTextChoice> implements Unbinder {
    protected T target;

    public SubListeningTextChoice_ViewBinding(T target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'mRv'", RecyclerView.class);
        target.mTv_sub_progress = Utils.findRequiredViewAsType(source, R.id.tv_sub_progress, "field 'mTv_sub_progress'", TextView.class);
        target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_main_content, "field 'mTv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRv = null;
        target.mTv_sub_progress = null;
        target.mTv_content = null;

        this.target = null;
    }
}
