package com.oblavik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordaro.lib.util.AppPreferences;
import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.LoginCallback;
import com.oblavik.android.api.interfaces.ApiAutoLogin;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.lib.network.CommonParams;
import com.oblavik.lib.network.RetrofitHelper;

import retrofit2.Call;

/**
 * The launcher. With a saved token it logs in again (autologin) and opens the home screen; without
 * one, or when the server refuses it, it opens the login screen. It closes itself either way.
 */
public class EnterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.ac_enter;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        String token = AppPreferences.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            LoginActivity.start(this);
            finish();
            return;
        }
        // The request carries the saved token in its header.
        CommonParams.setToken(token);
        ApiRequestBuilder.from2(ApiAutoLogin.class, LoginData.class)
                .setLoadingHost(this)
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiAutoLogin, LoginData>() {
                    @Override
                    public Call<Result<LoginData>> createCall(Class<ApiAutoLogin> cls, String methodName) {
                        return RetrofitHelper.create(cls).getLoginResult();
                    }
                })
                // Silent: a refused or failed autologin just leads to the login screen.
                .setCallback(new LoginCallback(this, true) {
                    @Override
                    protected Class<? extends Activity> getTargetActivity(boolean success) {
                        return success ? MainActivity.class : LoginActivity.class;
                    }
                }).execute();
    }
}
