/*
 * Binds every AccountActivity view field by id after the base binding runs. It connects the main
 * button to onClickLoginButton and the back icon to onBackClick through debouncing listeners. All
 * lookups are required, so a layout missing any of these ids fails when the binding is constructed
 * rather than later, when the field is used.
 */
package com.oblavik.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblavik.android.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> extends BaseActivity_ViewBinding<T> {
    private View loginButtonView;
    private View backView2;

    public AccountActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_passport, "field 'mEtPassword'", EditText.class);
        target.mEtAgainPassword = Utils.findRequiredViewAsType(source, R.id.et_passport_again, "field 'mEtAgainPassword'", EditText.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mEtUsrName = Utils.findRequiredViewAsType(source, R.id.et_usr_name, "field 'mEtUsrName'", EditText.class);
        // One lookup serves both the field and the click method; castView checks that the view is
        // a Button, and the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.bt, "field 'mButton' and method 'onClickLoginButton'");
        target.mButton = Utils.castView(view, R.id.bt, "field 'mButton'", Button.class);
        loginButtonView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap calls
        // onClickLoginButton once.
        loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoginButton();
            }
        });
        target.mTvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_passport, "field 'mTvForgetPassword'", TextView.class);
        target.mTvNewAccount = Utils.findRequiredViewAsType(source, R.id.tv_new_account, "field 'mTvNewAccount'", TextView.class);
        target.mToast = Utils.findRequiredViewAsType(source, R.id.tv_toast, "field 'mToast'", TextView.class);
        // view is reused for the back icon. The listener set here replaces the one the base
        // binding attached to iv_back, and both call onBackClick.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBack' and method 'onBackClick'");
        target.mBack = Utils.castView(view, R.id.iv_back, "field 'mBack'", ImageView.class);
        backView2 = view;
        backView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }
}
