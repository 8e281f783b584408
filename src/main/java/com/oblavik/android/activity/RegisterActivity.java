/*
 * Registration screen: the user enters an 11-character phone, requests a verification code, then
 * enters the code and a password and submits. onGetCode sends the code request, and on success
 * startCountdown locks the get-code view for 60 one-second ticks. onButtonClick checks the fields
 * again, sends phone, code and the Md5.hex of the password, stores the returned LoginData on the
 * app instance and moves on to InputUserInfoActivity. FormValidator enables the next button only
 * while all three fields meet their length rules.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tordaro.lib.util.PasswordToggleTouchListener;
import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.interfaces.ApiVerifyCode;
import com.oblavik.android.api.interfaces.register.ApiRegister;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Md5;
import com.quabevik.core.util.SimpleTextWatcher;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 注册页
 */

public class RegisterActivity extends BaseAnalyseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_passport)
    EditText mEtPassword;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.bt)
    Button mBt_next;
    /**
     * Drives the countdown ticks; null before the first code request and after onDestroy.
     */
    private Timer countDownTimer;
    /**
     * Seconds left before the get-code view unlocks; startCountdown resets it to 60, countdownTask
     * lowers it, and onResult forces it to 0.
     */
    private int countdown = 60;
    private FormValidator validator;
    /**
     * Runs on the UI thread through mTvGetCode.post, lowering countdown by one each tick. At zero
     * or below it restores the label, green colour, green border and clickability. The timer is
     * not cancelled here, so later ticks repeat that restore branch with countdown below zero.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            // Uses <= because onResult can set countdown to 0 directly: the next tick lowers it to
            // -1 and still restores the view.
            if (countdown <= 0) {
                mTvGetCode.setText(R.string.get_validation_code);
                mTvGetCode.setTextColor(getResources().getColor(R.color.c_1bc47e));
                mTvGetCode.setBackgroundResource(R.drawable.shape_green_stroke_1dp);
                mTvGetCode.setClickable(true);
            } else {
                mTvGetCode.setText(countdown + "");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
        mTitle.setText(R.string.register_new_account);
        mEtPassword.setOnTouchListener(new PasswordToggleTouchListener());
        validator = new FormValidator();
        validator.watchInputs();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from posting countdownTask after the activity's views
        // are gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void startCountdown() {
        // Cancels any earlier timer so two timers never lower countdown at once, which would count
        // down twice as fast.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countdown = 60;
        mTvGetCode.setText(countdown + "");
        mTvGetCode.setTextColor(getResources().getColor(R.color.c_a8a8a8));
        mTvGetCode.setBackgroundResource(R.drawable.shape_gray_stroke_1dp);
        mTvGetCode.setClickable(false);
        countDownTimer = new Timer();
        // First tick after 1000 ms and then every 1000 ms. Example: the label reads "60" at once,
        // "59" after one second, and the view unlocks on the 60th tick.
        countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view change is posted to the UI
                // thread.
                mTvGetCode.post(countdownTask);
            }
        }, 1000, 1000);
    }

    /* 获取验证码 */
    @OnClick
    void onGetCode() {
        final String phone = mEtPhone.getText().toString();

        // Checks only the length, 11 characters, not that they are digits.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            getMessageHelper().show(getResources().getString(R.string.please_input_right_phone));
            return;
        }

        ApiRequestBuilder.from2(ApiVerifyCode.class, EmptyData.class)
                .setLoadingHost(this)
                .setListener(new CommonDialogHelper(this))
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiVerifyCode, EmptyData>() {
                    @Override
                    public Call<Result<EmptyData>> createCall(Class<ApiVerifyCode> apiClass, String methodName) {
                        // Reads the phone field again when the call is created, instead of the
                        // phone value checked above.
                        return RetrofitHelper.create(apiClass).registerGet(mEtPhone.getText().toString());
                    }
                }).setCallback(new TokenCheckCallback<EmptyData>() {
            @Override
            public void onSuccess(EmptyData data) {
                startCountdown();
            }

            @Override
            public void onResult(Response<Result<EmptyData>> response) {
                if (response != null && response.body() != null) {
                    getMessageHelper().show(response.body().getMessage());
                } else {
                    getMessageHelper().show("获取验证码失败，请检查网络！");
                }
                countdown = 0;
            }
        }).execute();
    }

    @OnClick
    void onButtonClick() {
        // Repeats the phone, code and password checks here, because a tap can arrive whatever
        // state the validator left the button in. The code is only checked for being non-empty,
        // not for length 4.
        final String phone = mEtPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            getMessageHelper().show(getResources().getString(R.string.please_input_right_phone));
            return;
        }
        final String code = mEtCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            getMessageHelper().show(getResources().getString(R.string.please_input_verify_code));
            return;
        }
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            getMessageHelper().show(getString(R.string.notice_account_pwd_length_must_greater_six));
            return;
        }
        // The Md5.hex result, not the typed password, is sent to register.
        password = Md5.hex(password);
        final String finalPassword = password;
        //请求
        ApiRequestBuilder.from2(ApiRegister.class, LoginData.class)
                .setLoadingHost(this)
                .setListener(new CommonDialogHelper(this))
                .setFactory(new ApiRequestBuilder.RequestFactory<ApiRegister, LoginData>() {
                    @Override
                    public Call<Result<LoginData>> createCall(Class<ApiRegister> apiClass, String methodName) {
                        return RetrofitHelper.create(apiClass).register(phone, finalPassword, code);
                    }
                }).setCallback(new TokenCheckCallback<LoginData>() {
            @Override
            public void onSuccess(LoginData data) {
                if (data != null) {
                    // Stores the returned login data on the application instance before the next
                    // screen opens.
                    Class100App.getInstance().setLoginData(data);
                    //跳转信息填写页
                    Intent intent = new Intent();
                    intent.putExtra("key_type_change_name", 1);
                    intent.putExtra("key_is_register", true);
                    intent.setClass(RegisterActivity.this, InputUserInfoActivity.class);
                    startActivity(intent);
                    // Finishing keeps the back button on the info page from returning to
                    // registration.
                    finish();
                } else {
                    // A success with no data is treated as a failure: onResult(null) shows the
                    // network-failure text.
                    onResult(null);
                }
            }

            @Override
            public void onResult(Response<Result<LoginData>> response) {
                if (response != null && response.body() != null) {
                    getMessageHelper().show(response.body().getMessage());
                } else {
                    getMessageHelper().show("注册失败，请检查网络！");
                }
            }

        }).execute();
    }

    @OnClick
    public void onClickTopLeft(View view) {
        finish();
    }

    /* 输入框合法性校验，全部合法时下一步按钮可用 */
    private class FormValidator {
        /**
         * One bit per field: 0x01 for a phone of 11 characters, 0x02 for a password of at least 6,
         * 0x04 for a code of exactly 4. Example: valid phone and password give 0x03, so the button
         * stays disabled, and a 4-character code then makes it 0x07. The button's state before the
         * first text change is whatever the layout sets.
         */
        int validMask = 0x00;

        void watchInputs() {
            mEtPhone.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // Each watcher sets or clears only its own bit, then recomputes the button
                    // state from the whole mask.
                    if (s.length() == 11) {
                        validMask |= 0x01;
                    } else {
                        validMask &= ~0x01;
                    }
                    mBt_next.setEnabled(isAllValid());
                }
            });

            mEtCode.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 4) {
                        validMask |= 0x04;
                    } else {
                        validMask &= ~0x04;
                    }
                    mBt_next.setEnabled(isAllValid());
                }
            });

            mEtPassword.addTextChangedListener(new SimpleTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() >= 6) {
                        validMask |= 0x02;
                    } else {
                        validMask &= ~0x02;
                    }
                    mBt_next.setEnabled(isAllValid());
                }
            });
        }

        public boolean isAllValid() {
            // True only when all three bits are set.
            return validMask == 0x07;
        }
    }
}
