/*
 * Connects UserInfoActivity to its layout for ButterKnife. It fills the five @BindView fields
 * (school, class and teacher text, classmate list and header image) by id from the source view,
 * failing if any is missing. It also attaches click listeners to the back arrow and the
 * classmate-detail button. DebouncingOnClickListener drops rapid repeat taps before they reach
 * onClickBack and onClickMoreClassmates.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity>
	extends BaseActivity_ViewBinding<T> {

    /**
     * Holds the back arrow whose listener calls onClickBack.
     */
    private View backView;
    /**
     * Holds the classmate-detail button whose listener calls onClickMoreClassmates.
     */
    private View moreView;

    public UserInfoActivity_ViewBinding(final T target, View source) {
        super(target, source);
        target.mTv_school_name = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'mTv_school_name'", TextView.class);
        target.mTv_class_name = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTv_class_name'", TextView.class);
        target.mTv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTv_teacher_name'", TextView.class);
        target.mRv_classmates = Utils.findRequiredViewAsType(source, R.id.rv_classmates, "field 'mRv_classmates'", RecyclerView.class);
        target.mIv_head = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'mIv_head'", ImageView.class);

        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });

        moreView = Utils.findRequiredView(source, R.id.iv_classmate_detail, "method 'onClickMoreClassmates'");
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreClassmates(v);
            }
        });
}
}
