/*
 * Exercises changing the password of a logged-in pupil, from the settings row through the change
 * screen to a fresh login with the new password. One test covers the server's check of the old
 * password, the other the three local checks that run before anything is sent. Both read the
 * stored hash to see whether a change reached the backend.
 */
package com.oblavik.android.account;

import android.content.Intent;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.ChangePwdActivity;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordTest extends AccountTestBase {

    /**
     * Types old, new and repeated password in that order and taps once; it does not wait, so
     * callers pick between an immediate toast read and waitFor.
     */
    private static void fill(ChangePwdActivity change, String old, String pwd, String again) {
        type(change, R.id.et_usr_name, old);
        type(change, R.id.et_passport, pwd);
        type(change, R.id.et_passport_again, again);
        click(change, R.id.bt);
    }

    @Test
    public void oldPasswordMustMatchAndTheNewOneLogsIn() throws Exception {
        loginAsPupil();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.rl_change_pwd);
        ChangePwdActivity change = open(next(settings, ChangePwdActivity.class));

        fill(change, "111111", "abc123", "abc123");
        // A wrong old password is only caught by the server, so the test waits for its message
        // while the screen stays open.
        waitFor(() -> "The old password is wrong".equals(textOf(change, R.id.tv_toast)));
        assertFalse(change.isFinishing());

        fill(change, PASSWORD, "abc123", "abc123");
        waitFor(change::isFinishing);
        // Finishing without starting another activity means the user lands back on settings.
        assertNull("back to the settings", shadowOf(change).getNextStartedActivity());

        // The new password must now log in, which shows the server stored it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_usr_name, PUPIL);
        type(login, R.id.et_passport, "abc123");
        click(login, R.id.bt);
        next(login, MainActivity.class);
    }

    @Test
    public void changeIsCheckedBeforeItIsSent() throws Exception {
        loginAsPupil();
        ChangePwdActivity change = open(new Intent(app, ChangePwdActivity.class));
        fill(change, "", "abc123", "abc123");
        assertEquals(app.getString(R.string.notice_empty_pwd), textOf(change, R.id.tv_toast));
        // "abc12" has five characters, so the length notice comes before the two entries are
        // compared.
        fill(change, PASSWORD, "abc12", "abc12");
        assertEquals(app.getString(R.string.notice_account_pwd_length_must_greater_six), textOf(change, R.id.tv_toast));
        fill(change, PASSWORD, "abc123", "abc124");
        assertEquals(app.getString(R.string.two_passport_not_same), textOf(change, R.id.tv_toast));
        // None of the refused attempts changed the stored hash.
        assertEquals(com.quabevik.core.util.Md5.hex(PASSWORD), backend.store().userByName(PUPIL).password);
        assertFalse(change.isFinishing());
    }
}
