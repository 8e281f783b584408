/*
 * Password reset screen built on AccountActivity. onLaunch lets the base class set up, then
 * switches to the reset layout. submit runs its checks in order and stops at the first failure
 * with a toast: empty password, isValidPassword, then equality with the repeated entry. When all
 * pass, it sends the Md5.hex of the password through ApiResetPwd.getResult with the base class's
 * login callback, and MainActivity is named as the next screen.
 */
package com.oblavik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiResetPwd;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Md5;

import retrofit2.Call;

public class ResetPwdActivity extends AccountActivity {

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        super.onLaunch(context, savedInstanceState);
        initResetPwdUi();
    }

    @Override
    public void submit() {
        String pwd = getPasswordText().toString();
        String againPwd = getAgainPasswordText().toString();
        // Testing for empty first makes a blank field show the empty-password notice instead of
        // the length notice.
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.notice_empty_pwd));
        } else if (!isValidPassword(pwd)) {
            showToast(getString(R.string.notice_account_pwd_length_must_greater_six));
        } else if (!pwd.equals(againPwd)) {
            showToast(getString(R.string.two_passport_not_same));
        } else {
            // Only the Md5.hex result of the first entry is sent; the repeat entry serves only to
            // compare.
            final String encrypt = Md5.hex(pwd);
            //post

            ApiRequestBuilder.from2(ApiResetPwd.class, LoginData.class)
                    .setLoadingHost(this)
                    .setListener(new CommonDialogHelper(this))
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiResetPwd, LoginData>() {

                        @Override
                        public Call<Result<LoginData>> createCall(Class<ApiResetPwd> cls, String methodName) {
                            return RetrofitHelper.create(cls).getResult(encrypt);
                        }
                    }).setCallback(getLoginCallback()).execute();
        }
    }

    @Override
    protected Class<? extends Activity> getNextActivity() {
        return MainActivity.class;
    }
}
