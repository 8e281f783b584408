package com.oblavik.android.evaluate.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.oblavik.android.R;

/**
 * Binds the question text, option list and subject image of EvaluateTextChoice to the views with
 * these ids.
 */
public class EvaluateTextChoice_ViewBinding<T extends EvaluateTextChoice> implements Unbinder {
    protected T target;

    public EvaluateTextChoice_ViewBinding(T target, View source) {
        this.target = target;

        target.mTv_content = b.b(source, R.id.tv_main_content, "field 'mTv_content'", TextView.class);
        target.mRv = b.b(source, R.id.rv_options, "field 'mRv'", RecyclerView.class);
        target.mIv_subject = b.b(source, R.id.iv_subject, "field 'mIv_subject'", ImageView.class);
    }
}
