/*
 * Walks the forgotten-password path: login screen, phone entry, verification code, new password
 * twice, then home. The code is read from the backend store under the purpose key REF rather than
 * received by SMS. After the reset the test logs in again, showing that the old password fails and
 * the new one works. The other tests cover the server's refusals and the local checks on the new
 * password.
 */
package com.oblavik.android.account;

import android.content.Intent;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.InputValidCodeActivity;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.activity.ResetPwdActivity;
import com.oblavik.android.activity.SendValidCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgotPasswordTest extends AccountTestBase {

    /**
     * Purpose key the codes of this flow are stored under; lastCode and sendCode both take it.
     */
    private static final String REF = "app_reset_pwd";

    /** Types the account and password on the login screen and taps the button. */
    private LoginActivity logIn(String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_usr_name, PUPIL);
        type(login, R.id.et_passport, password);
        click(login, R.id.bt);
        return login;
    }

    @Test
    public void phoneThenCodeThenNewPasswordTwiceOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_passport);
        SendValidCodeActivity send = open(next(login, SendValidCodeActivity.class));
        type(send, R.id.et_phone, PUPIL);
        click(send, R.id.bt);
        Intent toCode = next(send, InputValidCodeActivity.class);
        // The phone travels to the code screen as the key_phone extra.
        assertEquals(PUPIL, toCode.getStringExtra("key_phone"));

        InputValidCodeActivity code = open(toCode);
        assertEquals(PUPIL, textOf(code, R.id.tv_phone));
        // The resend link counts down from 60 on entry.
        assertTrue(textOf(code, R.id.tv_get_code).matches("\\d+"));
        // While it counts down, the resend link is not clickable.
        assertFalse(code.findViewById(R.id.tv_get_code).isClickable());
        // Types the latest code the store issued for this phone and purpose.
        type(code, R.id.et_code, backend.store().lastCode(PUPIL, REF));
        click(code, R.id.bt);
        ResetPwdActivity reset = open(next(code, ResetPwdActivity.class));

        type(reset, R.id.et_passport, "654321");
        type(reset, R.id.et_passport_again, "654320");
        click(reset, R.id.bt);
        // The mismatch is refused locally; retyping the repeat then lets the reset through.
        assertEquals(app.getString(R.string.two_passport_not_same), textOf(reset, R.id.tv_toast));
        type(reset, R.id.et_passport_again, "654321");
        click(reset, R.id.bt);
        next(reset, MainActivity.class);
        // The login data now holds the pupil, so a successful reset also signs in.
        assertEquals(PUPIL, app.getLoginData().getUsername());

        LoginActivity old = logIn(PASSWORD);
        waitFor(() -> "Wrong username or password".equals(textOf(old, R.id.tv_toast)));
        next(logIn("654321"), MainActivity.class);
    }

    @Test
    public void unknownPhoneAndWrongCodeShowTheServerMessage() {
        SendValidCodeActivity send = open(new Intent(app, SendValidCodeActivity.class));
        // A phone the test expects no account to use.
        type(send, R.id.et_phone, "13911112222");
        click(send, R.id.bt);
        waitForToast("No account uses this phone number");
        assertFalse(send.isFinishing());

        // Issues a real code first, so the failure comes from a wrong value and not from a missing
        // one.
        backend.store().sendCode(PUPIL, REF);
        InputValidCodeActivity code = open(new Intent(app, InputValidCodeActivity.class).putExtra("key_phone", PUPIL));
        type(code, R.id.et_code, "99999");
        click(code, R.id.bt);
        waitForToast("The verification code is wrong or has expired");
        assertFalse(code.isFinishing());
    }

    @Test
    public void newPasswordIsCheckedEmptyThenLengthThenRepeat() throws Exception {
        loginAsPupil();
        ResetPwdActivity reset = open(new Intent(app, ResetPwdActivity.class));
        click(reset, R.id.bt);
        assertEquals(app.getString(R.string.notice_empty_pwd), textOf(reset, R.id.tv_toast));
        // Both entries have five characters and differ, yet the length notice shows: empty, then
        // length, then repeat are checked in that order.
        type(reset, R.id.et_passport, "12345");
        type(reset, R.id.et_passport_again, "54321");
        click(reset, R.id.bt);
        assertEquals(app.getString(R.string.notice_account_pwd_length_must_greater_six), textOf(reset, R.id.tv_toast));
        // No refused attempt reaches the store.
        assertEquals(com.quabevik.core.util.Md5.hex(PASSWORD), backend.store().userByName(PUPIL).password);
    }
}
