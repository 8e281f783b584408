/*
 * Tests logging in with an SMS code instead of a password. A known phone goes straight home, and a
 * phone with no account first passes through the screen that sets a password. An inactive account
 * is sent to password login, and a wrong code or a bad first password is refused. Codes are read
 * from the backend store under REF.
 */
package com.oblavik.android.account;

import android.content.Intent;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.FirstSetPwdActivity;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.activity.PhoneLoginActivity;
import com.quabevik.core.util.Md5;

import org.junit.Test;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SmsLoginTest extends AccountTestBase {

    /**
     * Purpose key under which login codes are stored.
     */
    private static final String REF = "login";
    /**
     * Phone with no account; logging in with it leads to setting a first password.
     */
    private static final String NEW_PHONE = "13911110000";

    /** Asks for a code for the phone and waits until the countdown shows. */
    private PhoneLoginActivity askCode(String phone) {
        PhoneLoginActivity screen = open(new Intent(app, PhoneLoginActivity.class));
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.tv_get_code);
        // Returns right after the tap; callers wait for the countdown themselves where they need a
        // sent code.
        return screen;
    }

    @Test
    public void codeLogsInAndAPhoneWithoutPasswordSetsOneFirst() {
        PhoneLoginActivity screen = askCode(PUPIL);
        waitFor(() -> "60".equals(textOf(screen, R.id.tv_get_code)));
        // The button stays disabled until a code is typed.
        assertFalse(screen.findViewById(R.id.bt).isEnabled());
        type(screen, R.id.et_code, backend.store().lastCode(PUPIL, REF));
        assertTrue(screen.findViewById(R.id.bt).isEnabled());
        click(screen, R.id.bt);
        next(screen, MainActivity.class);
        assertEquals(PUPIL, app.getLoginData().getUsername());

        PhoneLoginActivity fresh = askCode(NEW_PHONE);
        waitFor(() -> "60".equals(textOf(fresh, R.id.tv_get_code)));
        type(fresh, R.id.et_code, backend.store().lastCode(NEW_PHONE, REF));
        click(fresh, R.id.bt);
        // A phone without a password is sent to set one before home.
        FirstSetPwdActivity setPwd = open(next(fresh, FirstSetPwdActivity.class));
        type(setPwd, R.id.et_passport, "pass12");
        click(setPwd, R.id.bt);
        next(setPwd, MainActivity.class);
        Store.User user = backend.store().userByName(NEW_PHONE);
        assertEquals(Md5.hex("pass12"), user.password);
        // The store records that a password is now set, along with its hash.
        assertTrue(user.passwordSet);
    }

    @Test
    public void inactiveAccountGoesToPasswordLoginAndAWrongCodeIsRefused() {
        PhoneLoginActivity inactive = askCode("13800000004");
        // An inactive account gets no code: the screen finishes and opens password login, which
        // shows the reason.
        Intent toLogin = next(inactive, LoginActivity.class);
        assertTrue(inactive.isFinishing());
        LoginActivity login = open(toLogin);
        assertTrue(textOf(login, R.id.tv_toast).contains("not activated"));

        PhoneLoginActivity screen = askCode(PUPIL);
        waitFor(() -> "60".equals(textOf(screen, R.id.tv_get_code)));
        // A code that does not match the one issued for this phone.
        type(screen, R.id.et_code, "99999");
        click(screen, R.id.bt);
        waitForToast("验证码错误哦~");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void firstPasswordIsCheckedBeforeItIsSent() {
        FirstSetPwdActivity setPwd = open(new Intent(app, FirstSetPwdActivity.class));
        click(setPwd, R.id.bt);
        // Empty and five-character passwords are refused locally, so each toast is read at once.
        assertEquals(app.getString(R.string.notice_empty_pwd), toast());
        type(setPwd, R.id.et_passport, "pass1");
        click(setPwd, R.id.bt);
        assertEquals(app.getString(R.string.notice_account_pwd_length_must_greater_six), toast());
        assertFalse(setPwd.isFinishing());
    }
}
