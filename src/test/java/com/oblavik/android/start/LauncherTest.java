/*
 * Starts the app from its launch intent and follows the screen it opens. With no saved token it
 * opens the login screen; with a token the server accepts it opens the home screen; with a revoked
 * token it opens the login screen again. Each case also checks that the launcher finishes.
 */
package com.oblavik.android.start;

import android.app.Activity;
import android.view.View;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.EnterActivity;
import com.oblavik.android.activity.LoginActivity;
import com.tordaro.lib.util.AppPreferences;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 3: what the launcher opens with and without a saved login. */
public class LauncherTest extends StartTestBase {

    @Test
    public void firstStartOpensTheLoginScreen() throws Exception {
        // With no token stored, the launch intent resolves to EnterActivity, which then hands over
        // to login.
        Activity launcher = openLauncher();
        assertTrue(launcher instanceof EnterActivity);

        LoginActivity login = follow(LoginActivity.class);
        assertTrue(launcher.isFinishing());
        assertEquals(app.getString(R.string.login), text(login, R.id.title));
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_usr_name).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_passport).getVisibility());
    }

    @Test
    public void startWithASavedTokenOpensHomeWithoutLogin() throws Exception {
        String token = backend.store().issueToken(backend.store().userByName(PUPIL));
        // Storing the issued token in AppPreferences stands for a login made on an earlier start.
        AppPreferences.getInstance().setToken(token);

        Activity launcher = openLauncher();
        MainActivity home = follow(MainActivity.class);
        assertTrue(launcher.isFinishing());
        assertEquals("王小明 三年级", header(home));
        assertEquals(token, app.getLoginData().getToken());
        // getNextStartedActivity returns null here, so home started nothing further, such as a
        // redirect to login.
        assertNull("home asks for no login screen", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSavedTokenTheServerRefusesOpensTheLoginScreen() throws Exception {
        String token = backend.store().issueToken(backend.store().userByName(PUPIL));
        backend.store().revokeToken(token);
        AppPreferences.getInstance().setToken(token);

        Activity launcher = openLauncher();
        follow(LoginActivity.class);
        assertTrue(launcher.isFinishing());
        // The refused token leaves no login data on the app object.
        assertNull(app.getLoginData());
    }
}
