/*
 * Binds and unbinds the text-choice fragment's views. The constructor fills three view fields from
 * the layout; each lookup is required, so a missing id or wrong view class fails immediately.
 * unbind nulls those fields and drops the target. It may run only once per binding, because a
 * second call finds target null and throws IllegalStateException.
 */
package com.oblavik.android.evaluate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class EvaluateTextChoice_ViewBinding<T extends EvaluateTextChoice> implements Unbinder {
    /**
     * Kept until unbind so the fields can be cleared; null afterwards.
     */
    protected T target;

    public EvaluateTextChoice_ViewBinding(T target, View source) {
        this.target = target;

        target.mTv_content = Utils.findRequiredViewAsType(source, R.id.tv_main_content, "field 'mTv_content'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'mRv'", RecyclerView.class);
        target.mIv_subject = Utils.findRequiredViewAsType(source, R.id.iv_subject, "field 'mIv_subject'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTv_content = null;
        target.mRv = null;
        target.mIv_subject = null;

        this.target = null;
    }
}
