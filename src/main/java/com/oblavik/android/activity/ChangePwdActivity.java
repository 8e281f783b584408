package com.oblavik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiChangePwd;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Md5;

import retrofit2.Call;

/**
 * Password change from the settings, on AccountActivity's change-password layout: the old password
 * (in the username field), the new one and the new one again. On success the returned login data
 * is stored and the screen closes back to the settings.
 */
public class ChangePwdActivity extends AccountActivity {

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        super.onLaunch(context, savedInstanceState);
        initChangePwdUi();
    }

    @Override
    public void submit() {
        // initChangePwdUi puts the old password in the username field.
        String oldPwd = getUsernameText().toString();
        String pwd = getPasswordText().toString();
        String againPwd = getAgainPasswordText().toString();
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.notice_empty_pwd));
        } else if (!isValidPassword(pwd)) {
            showToast(getString(R.string.notice_account_pwd_length_must_greater_six));
        } else if (!pwd.equals(againPwd)) {
            showToast(getString(R.string.two_passport_not_same));
        } else {
            final String encryptOld = Md5.hex(oldPwd);
            final String encryptNew = Md5.hex(pwd);
            ApiRequestBuilder.from2(ApiChangePwd.class, LoginData.class)
                    .setLoadingHost(this)
                    .setListener(new CommonDialogHelper(this))
                    .setFactory(new ApiRequestBuilder.RequestFactory<ApiChangePwd, LoginData>() {
                        @Override
                        public Call<Result<LoginData>> createCall(Class<ApiChangePwd> cls, String methodName) {
                            return RetrofitHelper.create(cls).getResult(encryptOld, encryptNew);
                        }
                    }).setCallback(getLoginCallback()).execute();
        }
    }

    /**
     * No next screen: the login callback only finishes, which returns to the settings.
     */
    @Override
    protected Class<? extends Activity> getNextActivity() {
        return null;
    }
}
