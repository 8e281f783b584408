/*
 * Signs a user in with a phone number and an SMS code. Text watchers on both fields enable the
 * login button only when the phone field has exactly 11 characters and the code field has at least
 * 4. onGetCode requests a code, and on success startCountdown runs a Timer that posts
 * countdownTask to the UI once a second until the get-code label becomes clickable again.
 * onButtonClick logs in, stores the LoginData, then opens MainActivity or FirstSetPwdActivity
 * depending on whether a password exists. A 307 from the code request, like the back key, returns
 * to LoginActivity.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.ToastUtils;
import com.oblavik.android.Class100App;
import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiVerifyCodeLogin;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.android.util.DateUtils;
import com.oblavik.android.util.TimeFormatUtils;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.SimpleTextWatcher;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * 手机动态密码登录页面
 */
public class PhoneLoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.bt)
    Button mButton;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    /**
     * Set by the text watchers; both flags must be true for the login button to be enabled.
     */
    private boolean phoneValid = false;
    private boolean codeValid = false;
    /**
     * Non-null while a countdown may be running; onDestroy cancels it and clears it.
     */
    private Timer countdownTimer;
    /**
     * Seconds left on the get-code label, shared by startCountdown, countdownTask and the failure
     * path of the code request.
     */
    private int countdownSeconds = 60;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    public void onLaunch(Context cx, Bundle savedInstanceState) {
        mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, so any 11 characters count as a valid phone.
                phoneValid = s.length() == 11;
                mButton.setEnabled(phoneValid && codeValid);
            }
        });
        mEtCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                codeValid = s.length() >= 4;
                mButton.setEnabled(phoneValid && codeValid);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    private void startCountdown() {
        // Cancels any earlier timer so that two timers never tick the same counter.
        if (countdownTimer != null) countdownTimer.cancel();
        countdownSeconds = 60;
        mTvGetCode.setText("" + countdownSeconds);
        mTvGetCode.setTextColor(getResources().getColor(R.color.c_a8a8a8));
        mTvGetCode.setBackgroundResource(R.drawable.shape_gray_stroke_1dp);
        // Blocks new code requests until the countdown restores the label.
        mTvGetCode.setClickable(false);
        countdownTimer = new Timer();
        // The timer runs on its own thread, so each tick is posted to the label to run on the main
        // thread. The first tick comes after one second and turns 60 into 59. After 60 ticks the
        // count reaches 0 and the label is reset.
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mTvGetCode.post(countdownTask);
            }
        }, 1000, 1000);
    }

    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds --;
            // Using <= also catches a value already set to 0 by onResult, which gets decremented to
            // -1 here.
            if (countdownSeconds <= 0) {
                // The timer is null after onDestroy, hence the check.
                if (countdownTimer != null) countdownTimer.cancel();
                mTvGetCode.setText(R.string.get_validation_code);
                mTvGetCode.setTextColor(getResources().getColor(R.color.c_1bc47e));
                mTvGetCode.setBackgroundResource(R.drawable.shape_green_stroke_1dp);
                mTvGetCode.setClickable(true);
            } else {
                mTvGetCode.setText("" + countdownSeconds);
            }
        }
    };

    /**
     * Password login is the screen that back leads to, so this handler just goes back.
     */
    @OnClick()
    void onPwdLogin() {
        onBackPressed();
    }

    @OnClick()
    void onGetCode() {
        final String phoneStr = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phoneStr) || (phoneStr.length() != 11)) {
            Toast toast = ToastUtils.errorToast(getBaseContext(),
                    getResources().getString(R.string.please_input_right_phone_login));
            toast.show();
        } else {
            ApiRequestBuilder.from2(ApiVerifyCodeLogin.class, EmptyData.class).setLoadingHost(this)
                    .setListener(new CommonDialogHelper(this))
                    .setFactory((cls, methodName) -> {
                        ApiVerifyCodeLogin api = RetrofitHelper.create(cls);
                        // Reads the field again when the request is built, instead of reusing
                        // phoneStr.
                        String phoneStr1 = mEtPhone.getText().toString();
                        long now = DateUtils.currentTimeMillis();
                        // The current time is sent together with a signature that TimeFormatUtils
                        // derives from it.
                        String sign = TimeFormatUtils.signTime(now);
                        return api.requestVerifyCode(phoneStr1, now, sign);
                    })
                    .setCallback(new TokenCheckCallback<EmptyData>() {
                        @Override
                        public void onSuccess(EmptyData entity) {
                            // The countdown starts only after the server accepts the request, so a
                            // failure leaves the label clickable.
                            startCountdown();
                        }

                        @Override
                        public void onResult(Response<Result<EmptyData>> response) {
                            Result<EmptyData> result = response == null ? null : response.body();
                            // 307 时回到登录页
                            if (result != null && result.getResult() == 307) {
                                LoginActivity.start(PhoneLoginActivity.this, result.getMessage());
                                finish();
                                return;
                            }
                            // A missing body (network failure) falls back to the network-failure
                            // text.
                            String msg = result == null ? null : result.getMessage();
                            if (msg != null) {
                                Toast toast = ToastUtils.errorToast(getBaseContext(), msg);
                                toast.show();
                            } else {
                                Toast toast = ToastUtils.errorToast(getBaseContext(), "获取验证码失败，请检查网络！");
                                toast.show();
                            }
                            // If a countdown is running, its next tick takes this to -1 and ends
                            // it. If none is running, the next startCountdown resets it to 60
                            // anyway.
                            countdownSeconds = 0;
                        }
                    }).execute();
        }
    }

    @OnClick()
    void onButtonClick() {
        final String phoneStr = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phoneStr) || (phoneStr.length() != 11)) {
            Toast toast = ToastUtils.errorToast(getBaseContext(), getString(R.string.please_input_right_phone_login));
            toast.show();
        } else {
            final String codeStr = mEtCode.getText().toString();
            // Only emptiness is checked here, although the button itself stays disabled until the
            // code has 4 characters.
            if (TextUtils.isEmpty(codeStr)) {
                Toast toast = ToastUtils.errorToast(getBaseContext(), getString(R.string.please_input_verify_code));
                toast.show();
            } else {

                // phoneStr and codeStr are final so the factory lambda can capture them, and the
                // code is sent unchanged.
                ApiRequestBuilder.from2(ApiVerifyCodeLogin.class, LoginData.class).setLoadingHost(this)
                        .setListener(new CommonDialogHelper(this))
                        .setFactory((cls, methodName) -> RetrofitHelper.create(cls).login(phoneStr, codeStr))
                        .setCallback(new TokenCheckCallback<LoginData>() {
                            @Override
                            public void onSuccess(LoginData data) {
                                //存 Class100App
                                Class100App.getInstance().setLoginData(data);

                                // The login data is already stored at this point, so either next
                                // screen sees it. isPasswordSetted decides between the main screen
                                // and first-time password setup.
                                if (data.isPasswordSetted()) {//已设置密码，直接进入主页
                                    Intent intent = new Intent();
                                    intent.setClass(PhoneLoginActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {//否则去设置密码
                                    Intent intent = new Intent();
                                    intent.setClass(PhoneLoginActivity.this, FirstSetPwdActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onResult(Response<Result<LoginData>> response) {
                                // A missing body is shown as a network error. Any other failure
                                // (a 401 never gets here) is shown as a wrong-code message.
                                String msg = response != null && response.body() != null
                                        ? "验证码错误哦~" : getResources().getString(R.string.notice_net_error);
                                ToastUtils.errorToast(getBaseContext(), msg).show();
                            }
                        }).execute();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to LoginActivity with an empty message instead of going to the previous screen.
        LoginActivity.start(this, "");
        finish();
    }

    @Override
    protected void onBackClick() {
        // Title-bar back follows the same path as the system back key.
        onBackPressed();
    }

}
