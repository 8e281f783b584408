/*
 * After the base binding, fills EvaluateTipsActivity's view fields from the layout and routes
 * clicks on tv_right_text to onJump, passing the clicked view. mTv_back is bound to iv_top_state
 * as a plain View; the other fields are checked against their declared types. Each lookup is
 * required, so a missing id throws during binding.
 */
package com.oblavik.android.evaluate.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class EvaluateTipsActivity_ViewBinding<T extends EvaluateTipsActivity> extends BaseActivity_ViewBinding<T> {
    public EvaluateTipsActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mTv_back = Utils.findRequiredView(source, R.id.iv_top_state, "field 'mTv_back'");
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        // Looked up once, then used both as the mTv_right field and as the click source.
        View view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'mTv_right'");
        target.mTv_right = Utils.castView(view, R.id.tv_right_text, "field 'mTv_right'", TextView.class);
        this.jumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the tapped view, tv_right_text, and is passed on unchanged; onJump does
                // not use it.
                target.onJump(p0);
            }
        });
        target.mTv_main_desc = Utils.findRequiredViewAsType(source, R.id.tv_main_desc, "field 'mTv_main_desc'", TextView.class);
        target.mTv_minor_desc = Utils.findRequiredViewAsType(source, R.id.tv_minor_desc, "field 'mTv_minor_desc'", TextView.class);
        target.mIv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIv_icon'", ImageView.class);
    }

    private View jumpView;
}
