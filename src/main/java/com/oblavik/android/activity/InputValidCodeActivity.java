/*
 * Checks a verification code sent to a phone number and then opens the password reset screen. It
 * shows the phone passed in and runs a 60-second countdown before a new code may be requested. A
 * Timer thread ticks once a second and posts countdownTask to the code view, so the UI changes run
 * on the main thread. startCountdown resets and restarts the countdown, and onDestroy cancels it.
 * The submit button becomes clickable only once the code field has text. A successful check stores
 * the returned login data on the app instance and opens ResetPwdActivity.
 */
package com.oblavik.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblavik.android.Class100App;
import com.oblavik.android.R;
import com.oblavik.android.api.TokenCheckCallback;
import com.oblavik.android.api.ApiRequestBuilder;
import com.oblavik.android.api.interfaces.ApiVerifyCode;
import com.oblavik.android.api.model.EmptyData;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.common.CommonDialogHelper;
import com.oblavik.android.dialog.CustomerServiceDialog;
import com.oblavik.lib.network.RetrofitHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class InputValidCodeActivity extends BaseAnalyseActivity {
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.bt)
    Button mButton;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;

    /**
     * Read from the "key_phone" extra and sent with both the resend request and the check request.
     */
    private String phone;
    /**
     * Seconds left before resend is allowed; startCountdown resets it to 60.
     */
    private int countdown = 60;
    private Timer countdownTimer;
    private CustomerServiceDialog customerServiceDialog;
    /**
     * Each run subtracts one, so with one-second ticks the count reaches 0 after 60 runs and turns
     * the resend view green and clickable again. Later ticks keep decrementing and only repeat
     * that same re-enable branch.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown <= 0) {
                mTvGetCode.setText(R.string.get_validation_code);
                mTvGetCode.setTextColor(getResources().getColor(R.color.c_1bc47e));
                mTvGetCode.setBackgroundResource(R.drawable.shape_green_stroke_1dp);
                mTvGetCode.setClickable(true);
            } else {
                mTvGetCode.setText("" + countdown);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_validcode;
    }

    @Override
    public void onLaunch(Context context, Bundle bundle) {
        mTitle.setText(R.string.input_validation_code);
        phone = getIntent().getStringExtra("key_phone");
        mTvPhone.setText(phone);
        // Submit stays disabled until the text watcher sees input.
        mButton.setClickable(false);
        mEtCode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables submit; the length is not compared with a code size.
                if (TextUtils.isEmpty(editable) || editable.length() < 1) {
                    mButton.setClickable(false);
                    mButton.setBackgroundResource(R.drawable.shape_button_gray);
                } else {
                    mButton.setClickable(true);
                    mButton.setBackgroundResource(R.drawable.selector_home_button);
                }
            }
        });
        // Resend is blocked for the first 60 seconds after the screen opens.
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread from posting to the views of a destroyed activity.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    private void startCountdown() {
        // The old timer is cancelled first. Otherwise two timers would both decrement countdown,
        // making it fall by two each second.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdown = 60;
        mTvGetCode.setText("" + countdown);
        mTvGetCode.setTextColor(getResources().getColor(R.color.c_a8a8a8));
        mTvGetCode.setBackgroundResource(R.drawable.shape_gray_stroke_1dp);
        mTvGetCode.setClickable(false);
        countdownTimer = new Timer();
        // The first tick comes after 1000 ms and then every 1000 ms. The Timer thread must not
        // touch views, so it posts countdownTask to mTvGetCode's UI queue.
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mTvGetCode.post(countdownTask);
            }
        }, 1000, 1000);
    }

    @OnClick
    void onGetCode() {
        // Requests a new code for the stored phone and restarts the countdown only on success. A
        // failure leaves the resend view as it was.
        ApiRequestBuilder.from2(ApiVerifyCode.class, EmptyData.class).setLoadingHost(this)
                .setListener(new CommonDialogHelper(this)).setFactory(new ApiRequestBuilder.RequestFactory<ApiVerifyCode, EmptyData>() {
            @Override
            public Call<Result<EmptyData>> createCall(Class<ApiVerifyCode> clazz, String tokenId) {
                return RetrofitHelper.create(clazz).resetPwdGet(phone);
            }
        }).setCallback(new TokenCheckCallback<EmptyData>() {
            @Override
            public void onSuccess(EmptyData data) {
                startCountdown();
            }

            @Override
            public void onResult(Response<Result<EmptyData>> response) {
                // The server's message is shown when a body exists; otherwise a fixed
                // network-failure message is shown.
                if (response != null && response.body() != null) {
                    getMessageHelper().show(response.body().getMessage());
                } else {
                    getMessageHelper().show("获取验证码失败，请检查网络！");
                }
            }
        }).execute();
    }

    @OnClick
    void onButtonClick() {
        ApiRequestBuilder.from2(ApiVerifyCode.class, LoginData.class).setLoadingHost(this)
                .setListener(new CommonDialogHelper(this)).setFactory(new ApiRequestBuilder.RequestFactory<ApiVerifyCode, LoginData>() {
            @Override
            public Call<Result<LoginData>> createCall(Class<ApiVerifyCode> clazz, String tokenId) {
                // The typed code is read when the call is created, not when the button was first
                // enabled.
                return RetrofitHelper.create(clazz).resetPwdCheck(phone, mEtCode.getText().toString());
            }
        }).setCallback(new TokenCheckCallback<LoginData>() {
            @Override
            public void onSuccess(LoginData data) {
                // A success with null data is handled like a failure: onResult(null) shows the
                // fixed failure message.
                if (data != null) {
                    // The login data is stored app-wide before ResetPwdActivity starts. This
                    // screen then finishes, so Back does not return to it.
                    Class100App.getInstance().setLoginData(data);
                    Intent intent = new Intent();
                    intent.setClass(InputValidCodeActivity.this, ResetPwdActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    onResult(null);
                }
            }

            @Override
            public void onResult(Response<Result<LoginData>> response) {
                if (response != null && response.body() != null) {
                    getMessageHelper().show(response.body().getMessage());
                } else {
                    getMessageHelper().show("效验验证码失败，请检查网络！");
                }
            }
        }).execute();
    }

    @OnClick
    void onContactClick() {
        // The dialog is created once and reused. Its negative button reports the click to VdsAgent
        // and then dismisses the dialog.
        if (customerServiceDialog == null) {
            customerServiceDialog = new CustomerServiceDialog(this);
            customerServiceDialog.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            });
        }
        customerServiceDialog.show();
    }

    @OnClick
    public void onClickTopLeft(View view) {
        finish();
    }
}
