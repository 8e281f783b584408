/*
 * Tests of the app update flow. Each test rewrites the app_meta section of the backend store to
 * offer a version code, a mode and, optionally, an APK MD5, then opens the home screen and follows
 * the UpdateActivity starts the app queues on its application context. nextUpdateScreen runs the
 * main looper one second at a time until such a start is queued, checks its class and builds the
 * screen. The dialogs it shows are then read through ShadowDialog.getLatestDialog. Mode 1 is the
 * forced case, with no way to set the dialogs aside, and the install is checked as an ACTION_VIEW
 * intent for a content URI.
 */
package com.oblavik.android.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.activity.UpdateActivity;
import com.oblavik.download.DownloadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app update: the server offers a higher version, the app downloads and checks it. */
public class UpdateTest extends TasksTestBase {

    @SuppressWarnings("unchecked")
    private void offerVersion(int versionCode, int mode, String md5) {
        // The section map is changed in place, so the values take effect the next time the app
        // asks the backend.
        Map<String, Object> meta = (Map<String, Object>) backend.store().section("app_meta");
        meta.put("version_code", versionCode);
        meta.put("mode", mode);
        // A null md5 leaves whatever apk_md5 the store already holds. The first test depends on
        // that value passing the app's check of the downloaded file.
        if (md5 != null) {
            meta.put("apk_md5", md5);
        }
    }

    /** Waits for the update screen the app starts (3 s after it decided) and opens it. */
    private UpdateActivity nextUpdateScreen() {
        // Each poll runs one second of looper time, so the 3 s delay before the start passes over
        // a few polls.
        waitFor(() -> {
            runClock(1000);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        // The update screen is started from the application context, so the queue checked is the
        // application's, not an activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aHigherVersionIsDownloadedCheckedAndOfferedForInstall() throws Exception {
        offerVersion(2, 0, null);
        startHome();
        // The first update screen only shows the offer dialog. The activity itself is not needed
        // after that.
        nextUpdateScreen();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version available", text(dialog, R.id.alertTitle));
        assertEquals("Bug fixes and smoother practice.", text(dialog, android.R.id.message));
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        // The second start of UpdateActivity carries the downloaded file's path in
        // key_update_file.
        UpdateActivity downloaded = nextUpdateScreen();
        File apk = new File(downloaded.getIntent().getStringExtra("key_update_file"));
        // the file is the stand-in's, as its MD5 passed the app's check
        assertEquals(new File("stubs/standin/backend/files/app/update.apk").length(), apk.length());
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version downloaded", text(install, R.id.alertTitle));
        tap(install.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> shadowOf(downloaded).peekNextStartedActivity() != null);
        Intent view = shadowOf(downloaded).getNextStartedActivity();
        // The install is handed to the system as ACTION_VIEW with the APK MIME type and a
        // FileProvider content URI.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("content://com.oblavik.android.fileprovider/external_download/update.apk",
                view.getData().toString());
    }

    @Test
    public void onWifiTheUpdateDownloadsByItselfAndAFileOfAnotherMd5IsNotOffered() throws Exception {
        // This MD5 is made to differ from the file's, so the finished download must not lead to an
        // install screen.
        offerVersion(2, 0, "0123456789abcdef0123456789abcdef");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi as the active network, the download starts without the offer dialog being
        // tapped.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        startHome();
        File apk = new File(DownloadManager.downloadDir, "update.apk");
        long size = new File("stubs/standin/backend/files/app/update.apk").length();
        // The test waits until the whole file is on disk before looking at what the app does next.
        waitFor(() -> apk.length() == size);
        // the download's end reaches the app on the main thread; then give it the 3 s it waits
        int[] rounds = {0};
        waitFor(() -> {
            runClock(500);
            return ++rounds[0] == 10;
        });
        // peek leaves the queue untouched and checks that no screen start was queued at all.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aForcedUpdateCannotBeSetAside() throws Exception {
        offerVersion(2, 1, null);
        startHome();
        nextUpdateScreen();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update hides the negative button, and the back press after it leaves the dialog
        // showing.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The offer dialog must close before the latest dialog can be taken as the download
        // dialog.
        waitFor(() -> !dialog.isShowing());
        AlertDialog downloading = (AlertDialog) ShadowDialog.getLatestDialog();
        // The download dialog is identified by its title string alone.
        assertEquals("下载中", text(downloading, R.id.alertTitle));
        downloading.onBackPressed();
        assertTrue(downloading.isShowing());

        // once downloaded, the install prompt cannot be set aside either
        nextUpdateScreen();
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version downloaded", text(install, R.id.alertTitle));
        assertEquals(View.GONE, install.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        install.onBackPressed();
        assertTrue(install.isShowing());
    }
}
