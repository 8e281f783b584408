/*
 * Binds the phone login screen's views and click handlers onto a PhoneLoginActivity target, after
 * the base binding has run. The constructor looks up each required view in the source, casts it
 * into the target's fields, and attaches debouncing click listeners that call the target's handler
 * methods. The three View fields hold the views that received listeners.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class PhoneLoginActivity_ViewBinding<T extends PhoneLoginActivity> extends BaseActivity_ViewBinding<T> {
    private View viewTvGetCode;
    private View viewBt;
    private View viewSubTitle;

    public PhoneLoginActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // The quoted description names the field for the error message produced when the id is
        // absent from the layout.
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        // One lookup serves both the field and the click handler, so its description names both.
        View getCodeView = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onGetCode'");
        target.mTvGetCode = Utils.castView(getCodeView, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
        viewTvGetCode = getCodeView;
        viewTvGetCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onGetCode();
            }
        });
        View buttonView = Utils.findRequiredView(source, R.id.bt, "field 'mButton' and method 'onButtonClick'");
        target.mButton = Utils.castView(buttonView, R.id.bt, "field 'mButton'", Button.class);
        viewBt = buttonView;
        viewBt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick();
            }
        });
        // The subtitle gets a listener only and no field on the target.
        viewSubTitle = Utils.findRequiredView(source, R.id.sub_title, "method 'onPwdLogin'");
        viewSubTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPwdLogin();
            }
        });
    }
}
