/*
 * After the base binding, assigns the activity's view fields from the inflated layout and makes
 * the sub_title view both mTitleRight and the click source for onWatchResult. Every lookup is
 * required, so a missing id or a view of the wrong type stops binding with an exception.
 */
package com.oblavik.android.evaluate.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class EvaluateEndActivity_ViewBinding<T extends EvaluateEndActivity> extends BaseActivity_ViewBinding<T> {
    public EvaluateEndActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // same view is a TextView.
        View view = Utils.findRequiredView(source, R.id.sub_title, "field 'mTitleRight' and method 'onWatchResult'");
        target.mTitleRight = Utils.castView(view, R.id.sub_title, "field 'mTitleRight'", TextView.class);
        // Held in subTitleView; nothing in this class reads it after this assignment.
        this.subTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWatchResult();
            }
        });
        target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", WebView.class);
        target.mTitleRoot = Utils.findRequiredView(source, R.id.rl_common_title_root, "field 'mTitleRoot'");
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    }

    private View subTitleView;
}
