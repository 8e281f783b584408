/*
 * Covers three settings rows. Clear cache must empty CacheManager's audio entry and show a dialog
 * saying so. About joins the app name with the installed versionName. Log out clears the saved
 * token, sends the app to login with a cleared task, and has the server drop the token.
 */
package com.oblavik.android.start;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.oblavik.android.R;
import com.oblavik.android.activity.AboutUsActivity;
import com.oblavik.android.activity.LoginActivity;
import com.oblavik.android.activity.SettingActivity;
import com.oblavik.android.cache.CacheManager;
import com.tordaro.lib.util.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the settings screen's clear cache, about and log out. */
public class SettingsTest extends StartTestBase {

    private SettingActivity openSettings() throws Exception {
        loginAsPupil();
        return open(new Intent(app, SettingActivity.class));
    }

    @Test
    public void clearCacheEmptiesTheAudioCacheAndSaysSo() throws Exception {
        String url = "http://127.0.0.1:" + backend.getPort() + "/files/levels/hello.mp3";
        File audio = new File(app.getCacheDir(), "hello.mp3");
        // A three-byte file is written and cached under a server URL, so there is an entry to
        // clear.
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        CacheManager.release();
        assertTrue(CacheManager.getInstance().putAudio(url, audio));
        assertTrue(CacheManager.getInstance().hasAudio(url));

        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_clear_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), app.getString(R.string.cache_cleared)));
        assertFalse(CacheManager.getInstance().hasAudio(url));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = follow(AboutUsActivity.class);
        // The version is read from the package manager, so the expected text follows the build
        // without editing the test.
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("Oblavik English " + version, text(about, R.id.app_name));
    }

    @Test
    public void logOutReturnsToLoginAndTheNextStartShowsLogin() throws Exception {
        SettingActivity settings = openSettings();
        String token = app.getLoginData().getToken();
        settings.findViewById(R.id.exit_login).performClick();

        Intent intent = nextScreen();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Only the CLEAR_TASK bit is tested, so other flags the intent carries do not matter.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", AppPreferences.getInstance().getToken());
        // The server-side drop is polled, as it may finish after the click returns.
        waitFor(() -> backend.store().userByToken(token) == null);

        openLauncher();
        LoginActivity login = follow(LoginActivity.class);
        // The username stays filled in on the next start even though the token was cleared.
        assertEquals(PUPIL, ((EditText) login.findViewById(R.id.et_usr_name)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
