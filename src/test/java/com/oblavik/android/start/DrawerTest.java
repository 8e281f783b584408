/*
 * Drives the home screen's drawer: the mine icon opens it, and each row is found by its title,
 * clicked, and the activity it starts is checked and launched through follow. The header is
 * checked separately, as a start for a result. A second test covers the feedback screen, which
 * refuses blank text and closes after a real submission.
 */
package com.oblavik.android.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.FeedBackActivity;
import com.oblavik.android.activity.HelpPageActivity;
import com.oblavik.android.activity.SettingActivity;
import com.oblavik.android.activity.SyllabusActivity;
import com.oblavik.android.activity.UserCenterActivity;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the drawer of the home screen and the screens it opens. */
public class DrawerTest extends StartTestBase {

    /** Taps the drawer row with that title and returns the screen it opened. */
    private Activity openFromDrawer(MainActivity home, int title, Class<? extends Activity> expected)
            throws Exception {
        // Only the rows the RecyclerView has laid out as child views are searched, not the
        // adapter's whole list, so a row that is off screen fails with the error below.
        RecyclerView rows = home.findViewById(R.id.rv_functions);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Titles are compared with the app's string resource, so the match follows whatever
            // text the app itself shows.
            if (app.getString(title).equals(((TextView) row.findViewById(R.id.tv_text)).getText().toString())) {
                row.performClick();
                return follow(expected);
            }
        }
        throw new AssertionError("no drawer row " + app.getString(title));
    }

    @Test
    public void theMineIconOpensTheDrawerWhoseRowsAndHeaderOpenTheirScreens() throws Exception {
        MainActivity home = openHome();
        DrawerLayout drawer = home.findViewById(R.id.id_drawerlayout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(R.id.icon_mine).performClick();
        // Frames of 16 ms are drawn for t = 0, 16, … 592, which is 38 draws, so the drawer's slide
        // can run before the open check.
        drawFrames(home, 600);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Every row is tapped on the same home activity, and each call takes the next started
        // intent, so the rows are checked one at a time in this order.
        Activity syllabus = openFromDrawer(home, R.string.my_syllabus, SyllabusActivity.class);
        assertEquals(app.getString(R.string.my_subject), text(syllabus, R.id.title));
        openFromDrawer(home, R.string.english_evaluate, EnEvaluateHomeActivity.class);
        Activity help = openFromDrawer(home, R.string.help, HelpPageActivity.class);
        assertEquals(app.getString(R.string.help_content), text(help, R.id.tv_help));
        Activity feedback = openFromDrawer(home, R.string.feedback, FeedBackActivity.class);
        assertEquals(app.getString(R.string.feedback), text(feedback, R.id.title));
        Activity settings = openFromDrawer(home, R.string.setting, SettingActivity.class);
        assertEquals(app.getString(R.string.setting), text(settings, R.id.title));

        home.findViewById(R.id.ll_user).performClick();
        // The header starts its screen for a result, so the intent is read with
        // getNextStartedActivityForResult rather than follow, and its request code is compared
        // with MainActivity's.
        ShadowActivity.IntentForResult userCenter = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UserCenterActivity.class.getName(), userCenter.intent.getComponent().getClassName());
        assertEquals(MainActivity.userCenterRequestCode, userCenter.requestCode);
        Activity profile = open(userCenter.intent);
        // The name is polled with waitFor rather than checked once, so it may appear after setup.
        waitFor(() -> shows(profile.getWindow().getDecorView(), "王小明"));
    }

    @Test
    public void feedbackRefusesAnEmptyTextAndThanksForOne() throws Exception {
        FeedBackActivity feedback = open(new Intent(app, FeedBackActivity.class));
        EditText text = feedback.findViewById(R.id.et_feedback);

        // Three spaces count as empty: the empty notice shows and the screen stays open.
        text.setText("   ");
        feedback.findViewById(R.id.bt_submit).performClick();
        assertEquals(app.getString(R.string.feedback_empty_notice), toastText());
        assertFalse(feedback.isFinishing());

        waitFor(() -> true); // the user's next tap comes later: the click debouncer re-enables
        text.setText("More listening practice, please");
        feedback.findViewById(R.id.bt_submit).performClick();
        assertEquals(app.getString(R.string.feedback_thanks), toastText());
        // A non-blank text is thanked and the screen finishes itself.
        assertTrue(feedback.isFinishing());
    }
}
