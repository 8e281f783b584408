/*
 * Lets a newly signed-in user set a first password. onLaunch masks the input field, and onClickBt
 * validates the input, hashes it and sends it through ApiResetPwd. The returned LoginData replaces
 * the app's stored login before MainActivity starts. Pressing back, in the title bar or with the
 * system key, skips this step and goes straight to MainActivity.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.PasswordToggleTouchListener;
import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.Class100App;
import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.ActivityApiCallback;
import com.oblavik.android.api.interfaces.ApiResetPwd;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Md5;

/**
 * 第一次设置密码
 */
public class FirstSetPwdActivity extends BaseActivity {

    @BindView(R.id.et_passport)
    EditText mEtPassword;

    @Override
    public int getLayoutId() {
        return R.layout.ac_first_set_password;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        mEtPassword.setOnTouchListener(new PasswordToggleTouchListener());
        // The input starts masked as dots, with the touch listener above already attached.
        mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mEtPassword.postInvalidate();//重新加载输入显示效果
    }

    /**
     * The field must be non-empty and pass ResetPwdActivity.isPasswordValid. What gets sent is the
     * value from Md5.hex, not the raw text.
     */
    @OnClick()
    public void onClickBt() {
        //修改密码
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast toast = ToastUtils.errorToast(this, R.string.notice_empty_pwd);
            toast.show();
        } else if (!ResetPwdActivity.isPasswordValid(password)) {//密码长度必须大于 6
            ToastUtils.errorToast(this, getString(R.string.notice_account_pwd_length_must_greater_six)).show();
        } else {
            // The hash goes into a final local so that the factory lambda below can capture it.
            final String pwd = Md5.hex(password);
            // The factory uses the class it is given, ignores methodName and always calls
            // getResult with the hash.
            ApiRequestBuilder.from2(ApiResetPwd.class, LoginData.class).setLoadingHost(this)
                    .setListener(new CommonDialogHelper(this))
                    .setFactory((cls, methodName) -> RetrofitHelper.create(cls).getResult(pwd))
                    .setCallback(new ActivityApiCallback<LoginData>(this) {
                        @Override
                        protected void onData(LoginData data) {
                            // The login data is stored before MainActivity starts, so that screen
                            // sees the new login state.
                            Class100App.getInstance().setLoginData(data);
                            startActivity(new Intent(FirstSetPwdActivity.this, MainActivity.class));
                            finish();
                        }
                    }).execute();
        }

    }

    @Override
    protected void onBackClick() {
        // Title-bar back runs the same path as the system back key.
        onBackPressed();
    }

    /**
     * Back never returns to an earlier screen. It always opens MainActivity, even when no password
     * has been set.
     */
    @Override
    public void onBackPressed() {
        //直接跳转到主页
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
