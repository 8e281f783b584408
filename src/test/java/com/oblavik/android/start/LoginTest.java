/*
 * Walks the login form through its checks in order: an empty password, then one shorter than six
 * characters, then a wrong password the server refuses, then the right one, which opens home.
 * Other tests stop the server to get the network notice. Another revokes a live token, and home
 * then sends the pupil back to login with a notice and the name filled in.
 */
package com.oblavik.android.start;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the login screen's checks, the server's refusal and a login that opens home. */
public class LoginTest extends StartTestBase {

    private void typeAndLogin(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_usr_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_passport)).setText(password);
        login.findViewById(R.id.bt).performClick();
        // Idling the main looper runs what the click posted; answers from the server may come
        // later, hence the waitFor calls after the wrong and unreachable cases.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String notice(LoginActivity login) {
        View toast = login.findViewById(R.id.tv_toast);
        // A hidden notice view reads as null, so text left in it from an earlier notice cannot
        // match.
        return toast.getVisibility() == View.VISIBLE ? text(login, R.id.tv_toast) : null;
    }

    @Test
    public void loginChecksTheFormAndOpensHomeWithThePupilInTheDrawer() throws Exception {
        openLauncher();
        LoginActivity login = follow(LoginActivity.class);

        typeAndLogin(login, PUPIL, "");
        assertEquals(app.getString(R.string.notice_empty_account_pwd), notice(login));
        typeAndLogin(login, PUPIL, "12345");
        // Five characters fail the length check; the six-character password below passes it and is
        // refused by the server instead.
        assertEquals(app.getString(R.string.notice_account_pwd_length_must_greater_six), notice(login));
        typeAndLogin(login, PUPIL, "654321");
        waitFor(() -> "Wrong username or password".equals(notice(login)));
        assertTrue(login.getSupportFragmentManager().getFragments().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        typeAndLogin(login, PUPIL, PASSWORD);
        MainActivity home = follow(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("王小明 三年级", header(home));
        // The token the app kept maps on the server to the same seed user.
        assertEquals(backend.store().userByName(PUPIL), backend.store().userByToken(app.getLoginData().getToken()));
    }

    @Test
    public void anUnreachableServerShowsTheNetworkNotice() throws Exception {
        openLauncher();
        LoginActivity login = follow(LoginActivity.class);
        // With the backend stopped, the login request fails and the net_error notice shows
        // instead.
        backend.stop();

        typeAndLogin(login, PUPIL, PASSWORD);
        waitFor(() -> app.getString(R.string.net_error).equals(notice(login)));
        assertFalse(login.isFinishing());
        assertTrue(login.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void anExpiredSessionSendsHomeBackToLoginWithItsNotice() throws Exception {
        String token = loginAsPupil().getToken();
        backend.store().revokeToken(token);
        open(new Intent(app, MainActivity.class));

        Intent intent = nextScreen();
        assertTrue(intent.getBooleanExtra("key_is_token_invalid", false));
        LoginActivity login = open(intent);
        assertEquals(app.getString(R.string.login_info_invalid), notice(login));
        assertEquals(PUPIL, ((EditText) login.findViewById(R.id.et_usr_name)).getText().toString());
    }
}
