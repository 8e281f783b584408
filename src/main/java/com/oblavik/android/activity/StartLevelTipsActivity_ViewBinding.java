/*
 * Butter Knife binding that assigns the icon, title, description and countdown views of
 * StartLevelTipsActivity from the inflated layout. Each lookup is required and throws, naming the
 * field, if its id is missing. No click listeners are attached.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;

public class StartLevelTipsActivity_ViewBinding<T extends StartLevelTipsActivity> extends BaseActivity_ViewBinding<T> {
    public StartLevelTipsActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mIv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIv_icon'", ImageView.class);
        target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
        target.mTv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTv_desc'", TextView.class);
        target.mTv_left = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'mTv_left'", TextView.class);
    }
}
