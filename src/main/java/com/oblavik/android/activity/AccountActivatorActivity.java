/*
 * Activation screen built on the shared account form. onLaunch switches the form to activation
 * mode, and submit checks both fields and sends the username with the hashed password through
 * ApiUserActivate. A successful result goes to the shared login callback, which stores the login
 * data and opens ResetPwdActivity.
 */
package com.oblavik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiUserActivate;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Md5;

import retrofit2.Call;

/**
 * 帐号激活
 *
 */
public class AccountActivatorActivity extends AccountActivity {

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        super.onLaunch(context, savedInstanceState);
        initActivateUi();
    }

    @Override
    public void submit() {
        final String username = getUsernameText().toString();
        String password = getPasswordText().toString();

        // If either field is empty, submit shows an inline toast and sends no request.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            showToast(getString(R.string.notice_empty_account_pwd));
        } else {
            // Only the MD5 hex of the password is sent, never the typed text; username and hash
            // are final so the anonymous factory can capture them.
            final String encodePwd = Md5.hex(password);

            ApiRequestBuilder.<ApiUserActivate, LoginData>from2(ApiUserActivate.class, LoginData.class)
                    .setLoadingHost(this)
                    .setListener(new CommonDialogHelper(this))
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiUserActivate, LoginData>() {
                        @Override
                        public Call<Result<LoginData>> createCall(Class<ApiUserActivate> clazz,
                                                                  String methodName) {
                            // The factory ignores methodName and always calls getResult with the
                            // captured username and hash.
                            return RetrofitHelper.create(clazz)
                                    .getResult(username, encodePwd);
                        }
                    })
                    .setCallback(getLoginCallback())
                    .execute();
        }
    }

    @Override
    protected Class<? extends Activity> getNextActivity() {
        // The shared login callback starts this class after a successful activation, so the user
        // continues to ResetPwdActivity.
        return ResetPwdActivity.class;
    }
}
