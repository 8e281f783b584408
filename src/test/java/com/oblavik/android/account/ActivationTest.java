/*
 * Drives the account activation screen against the backend store. It checks the path that ends on
 * the home screen with a new password, and the two ways activation is turned down. Each test fills
 * the screen through the helper activate, then follows the intents it starts and reads back the
 * stored user.
 */
package com.oblavik.android.account;

import android.content.Intent;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.AccountActivatorActivity;
import com.oblavik.android.activity.ResetPwdActivity;
import com.quabevik.core.util.Md5;

import org.junit.Test;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivationTest extends AccountTestBase {

    /**
     * Account used for the activation attempts; the success test expects its stored user to be
     * flagged activated once the screen moves on.
     */
    private static final String INACTIVE = "13800000004";

    /**
     * Fills name and password, then taps the button without waiting, so callers choose between
     * reading the toast at once and waitFor.
     */
    private AccountActivatorActivity activate(String name, String password) {
        AccountActivatorActivity screen = open(new Intent(app, AccountActivatorActivity.class));
        type(screen, R.id.et_usr_name, name);
        type(screen, R.id.et_passport, password);
        click(screen, R.id.bt);
        return screen;
    }

    @Test
    public void activationLeadsToANewPasswordAndHome() {
        AccountActivatorActivity screen = activate(INACTIVE, PASSWORD);
        ResetPwdActivity reset = open(next(screen, ResetPwdActivity.class));
        Store.User user = backend.store().userByName(INACTIVE);
        // The flag is already set in the store when the reset screen opens, before any new
        // password is sent.
        assertTrue(user.activated);
        type(reset, R.id.et_passport, "newpass");
        type(reset, R.id.et_passport_again, "newpass");
        click(reset, R.id.bt);
        next(reset, MainActivity.class);
        assertEquals(Md5.hex("newpass"), user.password);
    }

    @Test
    public void activationRefusesEmptyFieldsAndAnActiveAccount() {
        // An empty password is refused on the device, so the notice is read straight after the
        // tap.
        AccountActivatorActivity empty = activate(INACTIVE, "");
        assertEquals(app.getString(R.string.notice_empty_account_pwd), textOf(empty, R.id.tv_toast));

        AccountActivatorActivity active = activate(PUPIL, PASSWORD);
        // An account that is already active gets the server's message, which arrives later and
        // needs waitFor.
        waitFor(() -> textOf(active, R.id.tv_toast).contains("already activated"));
        assertFalse(active.isFinishing());
    }
}
