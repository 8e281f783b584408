/*
 * Butter Knife binding: after the parent binding runs, it finds the subject text and image views
 * in the source view and assigns them to the activity's fields; findRequiredViewAsType throws if a
 * view is missing or has the wrong type.
 */
package com.oblavik.android.activity.resolve;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class ResolveSingleSelectActivity_ViewBinding<T extends ResolveSingleSelectActivity> extends BaseEvaluateResolveActivity_ViewBinding<T> {


    public ResolveSingleSelectActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.mTv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTv_subject'", TextView.class);
        target.mIv_subject = Utils.findRequiredViewAsType(source, R.id.iv_subject, "field 'mIv_subject'", ImageView.class);
    }
}
