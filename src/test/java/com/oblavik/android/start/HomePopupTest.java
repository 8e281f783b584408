/*
 * Checks the home screen's server popups in sequence: the grade popup appears first and alone, and
 * closing it brings up the picture-evaluation popup. Each close stores a time in AppPreferences
 * under its type, 1 or 2. The second test seeds those times to show that a popup closed recently
 * is skipped.
 */
package com.oblavik.android.start;

import android.app.Dialog;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.dialog.ImgEvaluateDialog;
import com.oblavik.android.dialog.UpdateGradeDialog;
import com.tordaro.lib.util.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: the server's home popups (loading_page types 1 and 2), one after the other. */
public class HomePopupTest extends StartTestBase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86 400 000.
     */
    private static final long DAY = 86400000L;

    private static Dialog waitForPopup(Class<? extends Dialog> type) {
        // Both the type and isShowing are checked, since the latest dialog can still be an earlier
        // one or one already closed.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theGradePopupAndThenTheEvaluationPopupAreShown() throws Exception {
        MainActivity home = openHome();

        Dialog grade = waitForPopup(UpdateGradeDialog.class);
        assertTrue(shows(grade.getWindow().getDecorView(), app.getString(R.string.update_to_the_grade, "四年级")));
        // A count of one proves the evaluation popup is not stacked on top of the grade popup.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        grade.findViewById(R.id.iv_close).performClick();
        Dialog evaluate = waitForPopup(ImgEvaluateDialog.class);
        assertFalse(grade.isShowing());
        assertTrue(AppPreferences.getInstance().getEvaluateHomepageDuration(1) > 0);

        evaluate.findViewById(R.id.iv_close).performClick();
        assertFalse(evaluate.isShowing());
        waitFor(() -> AppPreferences.getInstance().getEvaluateHomepageDuration(2) > 0);
        assertFalse(home.isFinishing());
    }

    @Test
    public void aPopupDismissedWithinItsDurationIsNotShownAgain() throws Exception {
        // The grade popup was closed an hour ago, the evaluation popup two days ago (both last a day).
        long now = System.currentTimeMillis();
        // DAY / 24 is 3 600 000 ms, one hour; two days back lies beyond a one-day duration.
        AppPreferences.getInstance().setEvaluateHomepageDuration(1, now - DAY / 24);
        AppPreferences.getInstance().setEvaluateHomepageDuration(2, now - 2 * DAY);
        openHome();

        waitForPopup(ImgEvaluateDialog.class);
        // Only one dialog is shown during the whole start, and it is the evaluation one, so the
        // grade popup was skipped.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
