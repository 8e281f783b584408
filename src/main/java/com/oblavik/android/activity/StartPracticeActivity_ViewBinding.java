/*
 * Binds StartPracticeActivity's views and click handlers from an inflated layout once the base
 * binding has run. Each field receives the required view with the matching id, cast to its
 * declared type. The start button and the back icon get listeners that forward to
 * onClickStartPractice and onClickBack, and both clickable views are kept in fields.
 */
package com.oblavik.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.a.a;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class StartPracticeActivity_ViewBinding<T extends StartPracticeActivity> extends BaseActivity_ViewBinding<T> {
    private View viewStartPractice;
    private View viewBack;

    public StartPracticeActivity_ViewBinding(final T target, View source) {
        // The base class binding runs first, so inherited fields are set before these.
        super(target, source);

        // Each lookup is required. The quoted text names the field in the error raised if the view
        // is missing or has the wrong type.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mVg_top = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'mVg_top'", ViewGroup.class);
        target.mTv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'mTv_subject'", TextView.class);
        target.mTv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTv_title'", TextView.class);
        target.mTv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTv_desc'", TextView.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        // The start button is looked up once and used both as mButton and as the click source, so
        // the field and the handler share one view.
        View startView = Utils.findRequiredView(source, R.id.bt_start_practice,
                "field 'mButton' and method 'onClickStartPractice'");
        target.mButton = Utils.castView(startView, R.id.bt_start_practice, "field 'mButton'", Button.class);
        viewStartPractice = startView;
        viewStartPractice.setOnClickListener(new a() {
            @Override
            public void a(View v) {
                target.onClickStartPractice(v);
            }
        });
        viewBack = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        viewBack.setOnClickListener(new a() {
            @Override
            public void a(View v) {
                target.onClickBack(v);
            }
        });
    }
}
