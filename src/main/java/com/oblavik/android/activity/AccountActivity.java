/*
 * Shared base for the account form screens. One layout holds a username field, two password
 * fields, two link texts, a main button and an inline toast, and the init*Ui methods repurpose
 * those views for login, activation, password reset or password change. Subclasses call one init
 * method from onLaunch and implement submit, and they can use the login callback, which stores the
 * returned LoginData, opens getNextActivity and finishes. The busy flag gates button presses and
 * is cleared when a login request finishes; the inline toast hides itself three seconds after the
 * latest message.
 */
package com.oblavik.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.internal.DebouncingOnClickListener;

import com.tordaro.lib.util.ClearTextTouchListener;
import com.tordaro.lib.util.PasswordToggleTouchListener;
import com.oblavik.android.R;
import com.oblavik.android.api.ApiCallback;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.util.ViewAnimations;

import retrofit2.Call;
import retrofit2.Response;

public abstract class AccountActivity extends BaseAnalyseActivity {

    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.et_usr_name)
    EditText mEtUsrName;
    @BindView(R.id.et_passport)
    EditText mEtPassword;
    @BindView(R.id.et_passport_again)
    EditText mEtAgainPassword;
    @BindView(R.id.tv_forget_passport)
    TextView mTvForgetPassword;
    @BindView(R.id.tv_new_account)
    TextView mTvNewAccount;

    @BindView(R.id.bt)
    Button mButton;
    @BindView(R.id.tv_toast)
    TextView mToast;

    /**
     * Hides the inline toast. showToast removes any pending copy before posting this again, so
     * only the latest message's timer counts.
     */
    private Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            mToast.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * While true, a button press shows a wait notice instead of submitting; each login callback's
     * onFinish clears it.
     */
    private boolean busy;

    @Override
    public int getLayoutId() {
        return R.layout.ac_account;
    }

    @Override
    public void onLaunch(Context context, Bundle savedInstanceState) {
    }

    /**
     * Login mode shows both normal fields and both links, wires the links to their screens, and
     * hides the back icon.
     */
    void initLoginUi() {
        mTitle.setText(R.string.login);
        mButton.setText(R.string.login);
        // Each setup call clears the field's text, so switching modes never keeps typed input.
        setupUsernameField(mEtUsrName, R.string.usr_name);
        setupPasswordField(mEtPassword, R.string.passport);
        mEtAgainPassword.setVisibility(View.GONE);
        mTvForgetPassword.setVisibility(View.VISIBLE);
        mTvNewAccount.setVisibility(View.VISIBLE);
        mTvForgetPassword.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AccountActivity.this, SendValidCodeActivity.class);
                startActivity(intent);
            }
        });
        mTvNewAccount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AccountActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
        mBack.setVisibility(View.GONE);
    }

    void initActivateUi() {
        mTitle.setText(R.string.new_account_activate);
        mButton.setText(R.string.activate_now);
        setupUsernameField(mEtUsrName, R.string.usr_name);
        setupPasswordField(mEtPassword, R.string.passport);
        mEtAgainPassword.setVisibility(View.GONE);
        mTvForgetPassword.setVisibility(View.GONE);
        mTvNewAccount.setVisibility(View.GONE);
    }

    /**
     * Reset mode hides the username field and uses both password fields for the new password, with
     * a delete icon and a clear-text listener instead of the password toggle.
     */
    void initResetPwdUi() {
        mTitle.setText(R.string.reset_passport);
        mButton.setText(R.string.save_change);
        mEtUsrName.setVisibility(View.GONE);
        setupNewPasswordField(mEtPassword, R.string.new_passport);
        setupNewPasswordField(mEtAgainPassword, R.string.new_passport_again);
        mTvForgetPassword.setVisibility(View.GONE);
        mTvNewAccount.setVisibility(View.GONE);
    }

    void initChangePwdUi() {
        mTitle.setText(R.string.change_passport);
        mButton.setText(R.string.save_change);
        // Change mode reuses the username field as the old-password input, so getUsernameText
        // returns the old password on this screen.
        setupPasswordField(mEtUsrName, R.string.old_passport);
        setupPasswordField(mEtPassword, R.string.new_passport);
        setupPasswordField(mEtAgainPassword, R.string.new_passport_again);
        mTvForgetPassword.setVisibility(View.GONE);
        mTvNewAccount.setVisibility(View.GONE);
    }

    private void setupUsernameField(EditText field, int hintId) {
        field.setVisibility(View.VISIBLE);
        // NO_SUGGESTIONS stops the keyboard from offering suggestions for the username.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        field.setHint(hintId);
        field.setText("");
        field.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_icon_user, 0, 0, 0);
    }

    private void setupPasswordField(EditText field, int hintId) {
        field.setVisibility(View.VISIBLE);
        // The password variation plus PasswordTransformationMethod masks the typed characters;
        // PasswordToggleTouchListener handles touches on this field.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.setHint(hintId);
        field.setText("");
        field.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_icon_passport,
                0, R.drawable.login_icon_lookpassport, 0);
        field.setOnTouchListener(new PasswordToggleTouchListener());
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // postInvalidate requests a redraw so the new drawables and masking show, and it may be
        // called from any thread.
        field.postInvalidate();
    }

    /**
     * Same as setupPasswordField except for the delete icon on the right and the
     * ClearTextTouchListener.
     */
    private void setupNewPasswordField(EditText field, int hintId) {
        field.setVisibility(View.VISIBLE);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.setHint(hintId);
        field.setText("");
        field.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_icon_passport,
                0, R.drawable.login_icon_delete, 0);
        field.setOnTouchListener(new ClearTextTouchListener());
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        field.postInvalidate();
    }

    /**
     * Returns the field's live text, so callers convert it with toString before keeping it.
     */
    protected CharSequence getUsernameText() {
        return mEtUsrName.getText();
    }

    protected CharSequence getPasswordText() {
        return mEtPassword.getText();
    }

    protected CharSequence getAgainPasswordText() {
        return mEtAgainPassword.getText();
    }

    @OnClick(R.id.iv_back)
    @Override
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.bt)
    public void onClickLoginButton() {
        // While busy is true, a press only shows the wait notice and submit is not called.
        if (busy) {
            showToast(getString(R.string.notice_operation_doing_please_wait));
        } else {
            submit();
        }
    }

    /**
     * The default does nothing; each concrete screen supplies its own request.
     */
    protected void submit() {
    }

    protected void showToast(String message) {
        // Removing the pending hide first restarts the 3000 ms timer: a second message shown 2 s
        // after the first stays a full 3 s instead of vanishing after 1 s.
        mToast.removeCallbacks(hideToastTask);
        mToast.setVisibility(View.VISIBLE);
        mToast.setText(message);
        ViewAnimations.startTopIn(mToast);
        mToast.postDelayed(hideToastTask, 3000);
    }

    /**
     * Non-silent variant, so failures show a toast.
     */
    protected ApiCallback<LoginData> getLoginCallback() {
        return createLoginCallback(false);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * silent only suppresses the failure toasts; success handling and the clearing of busy are the
     * same either way.
     */
    protected ApiCallback<LoginData> createLoginCallback(final boolean silent) {
        return new ApiCallback<LoginData>() {
            @Override
            public void onSuccess(LoginData loginData) {
                // A success without data is treated as an error, and the screen stays open.
                if (loginData == null) {
                    getMessageHelper().show(R.string.notice_unexpect_error);
                } else {
                    getApp().setLoginData(loginData);
                    // A null next activity only skips the start; the screen still finishes.
                    if (getNextActivity() != null) {
                        getNavigator().start(getNextActivity());
                    }
                    finish();
                }
            }

            @Override
            public void onFailResponse(Call<Result<LoginData>> call, Response<Result<LoginData>> response) {
                if (!silent) {
                    // A failed response with a body shows the server's message. Without a body,
                    // which Retrofit leaves null for error statuses, the generic network error is
                    // shown.
                    Result<LoginData> result = response.body();
                    if (result != null) {
                        showToast(result.getMessage());
                    } else {
                        showToast(getString(R.string.net_error));
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<LoginData>> call) {
                if (!silent) {
                    showToast(getString(R.string.net_error));
                }
            }

            @Override
            public void onFinish() {
                // Clears busy so the button accepts presses again.
                setBusy(false);
            }
        };
    }

    /**
     * the activity to start after a successful login, or null to start none.
     */
    protected abstract Class<? extends Activity> getNextActivity();

    /**
     * a simple way to check the password format: at least 6 characters.
     */
    public final boolean isValidPassword(String password){
        // For example, "abc123" has 6 characters and passes, while "abc12" and null fail.
        return password != null && password.length() >= 6;
    }

    /**
     * The same rule as isValidPassword, for screens that are not an AccountActivity.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6;
    }
}
