/*
 * Binds tv_score into mTv_score after the base binding has run. It throws an IllegalStateException
 * if the layout lacks tv_score or that view is not a TextView.
 */
package com.oblavik.android.test;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.oblavik.android.R;
import com.oblavik.android.activity.BaseActivity_ViewBinding;

public class TestWaveActivity_ViewBinding<T extends TestWaveActivity> extends BaseActivity_ViewBinding<T> {

    public TestWaveActivity_ViewBinding(T target, View view) {
        super(target, view);
        target.mTv_score = Utils.findRequiredViewAsType(view, R.id.tv_score, "field 'mTv_score'", TextView.class);
    }

}
