package com.oblavik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tordaro.lib.util.AppGlobals;
import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiLogin;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Md5;
import com.quabevik.core.util.Prefs;

import retrofit2.Call;

/**
 * Login screen built on AccountActivity; submit() checks the form, passes the password through
 * Md5.hex and sends it, and MainActivity is the next screen.
 */
public class LoginActivity extends AccountActivity {

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        super.onLaunch(context, savedInstanceState);
        // A launch flagged key_is_token_invalid shows why the user was sent back to log in; other
        // launches skip the toast.
        if (getIntent() != null && getIntent().getBooleanExtra("key_is_token_invalid", false)) {
            showToast(getString(R.string.login_info_invalid));
        }
        initLoginUi();
        // A message passed by start(Context, String) is shown on arrival.
        String message = getIntent() == null ? null : getIntent().getStringExtra("key_message");
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }

        // Prefills the phone number from Prefs.getString; an empty result leaves the field
        // untouched.
        String lastLoginUserName = Prefs.getString(context, "key_un");//登录的手机号
        if (!TextUtils.isEmpty(lastLoginUserName)) {
            mEtUsrName.setText(lastLoginUserName);
            // Puts the cursor after the prefilled text so typing appends to it.
            mEtUsrName.setSelection(lastLoginUserName.length());
        }

        //for test , long click title show debug activity
        if (AppGlobals.debug) {
            mTitle.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, SettingActivity.class);
                    startActivity(intent);
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * The password passed in is the Md5.hex result from submit(), not the typed text.
     */
    private void login(final String name, final String password) {
        ApiRequestBuilder.from2(ApiLogin.class, LoginData.class)
                .setLoadingHost(this)
                .setListener(new CommonDialogHelper(this))
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiLogin, LoginData>() {
                    @Override
                    public Call<Result<LoginData>> createCall(Class<ApiLogin> cls, String methodName) {
                        return RetrofitHelper.create(cls).getLoginResult(name, password);
                    }
                }).setCallback(getLoginCallback()).execute();
    }

    @Override
    public void submit() {
        String name = getUsernameText().toString();
        String pwd = getPasswordText().toString();
        // Empty name or password stops here; only a non-empty password reaches the isValidPassword
        // check.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.notice_empty_account_pwd));
            return;
        } else if (!isValidPassword(pwd)) {
            showToast(getString(R.string.notice_account_pwd_length_must_greater_six));
        } else {
            String encrypt = Md5.hex(pwd);
            login(name, encrypt);
        }
    }

    @Override
    protected Class<? extends Activity> getNextActivity() {
        return MainActivity.class;
    }

    /**
     * NEW_TASK lets a non-Activity context start this screen; CLEAR_TASK removes every existing
     * screen in the task, so Back cannot return past login.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Like start(Context), and the login screen shows message when it is not empty.
     */
    public static void start(Context context, String message) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("key_message", message);
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

}
