/*
 * Connects FirstSetPwdActivity's password field and its bt button from the layout. Clicks on the
 * button pass through a debouncing listener to onClickBt, so rapid repeat taps are dropped.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

/**
 * 第一次设置密码
 */
public class FirstSetPwdActivity_ViewBinding<T extends FirstSetPwdActivity> extends BaseActivity_ViewBinding<T> {

    public FirstSetPwdActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_passport, "field 'mEtPassword'", EditText.class);
        View view;
        // Throws if the layout has no bt view, and the error text names onClickBt.
        view = Utils.findRequiredView(source, R.id.bt, "method 'onClickBt'");
        this.viewBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBt();
            }
        });
    }

    private View viewBt;

}
