/*
 * Checks the evaluation records screens reached from the evaluation home: the latest records list,
 * the report that a row opens, and the other-tests list whose rows open the records of one bag.
 * Each screen is built with Robolectric from the intent the previous one started, through follow,
 * so the extras that each screen passes decide what the next one shows. List rows are read only
 * after waitFor, because rows appear only once the list's reply has been bound.
 */
package com.oblavik.android.evaluation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.oblavik.android.R;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateHomeActivity;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateRecordActivity;
import com.oblavik.android.activity.simpleevaluate.EvaluateEndActivity;
import com.oblavik.android.activity.simpleevaluate.OtherEvaluateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluationRecordsTest extends EvaluationTestBase {

    @Test
    public void theLatestRecordsAreListedAndOpenTheirReport() {
        EnEvaluateHomeActivity home = openEvaluationHome();
        // The record link on the home starts the records screen, and follow checks its class.
        home.findViewById(R.id.tv_look_evaluate_record).performClick();
        EnEvaluateRecordActivity records = follow(home, EnEvaluateRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Test records", text(records, R.id.tv_title));
        // The seeded data gives exactly one latest record.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("52", text(row, R.id.tv_score));
        assertEquals("2018-09-10 10:20", text(row, R.id.tv_time));
        assertEquals("Grade 3 English listening and speaking test", text(row, R.id.tv_desc));

        row.performClick();
        EvaluateEndActivity report = follow(records, EvaluateEndActivity.class);
        WebView web = report.findViewById(R.id.web);
        // The report is a WebView whose loaded URL must carry the row's report id followed by
        // another query parameter, hence the trailing &. The URL itself serves as the failure
        // message.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("report_id=R0901&"));
    }

    @Test
    public void otherEvaluationsListEveryBagWithItsRecords() {
        // Built without extras, the records screen shows the latest records and offers the Other
        // tests link.
        EnEvaluateRecordActivity latest = buildRecords();
        assertEquals("Other tests", text(latest, R.id.tv_right_text));
        latest.findViewById(R.id.tv_right_text).performClick();
        OtherEvaluateActivity others = follow(latest, OtherEvaluateActivity.class);
        RecyclerView bags = others.findViewById(R.id.rv);
        // Three bag rows are expected: row 1 is grade 2, and row 2 is a bag the pupil has no
        // records in.
        waitFor(() -> bags.getChildCount() == 3);
        assertEquals("Grade 2 English listening and speaking test", text(bags.getChildAt(1), R.id.tv_title));
        assertEquals("二年级", text(bags.getChildAt(1), R.id.tv_grade));

        bags.getChildAt(1).performClick();
        EnEvaluateRecordActivity grade2 = follow(others, EnEvaluateRecordActivity.class);
        RecyclerView list = grade2.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Grade 2 English listening and speaking test", text(grade2, R.id.tv_title));
        // Opened for one bag, the records screen hides the Other tests link that the latest view
        // shows.
        assertEquals(View.GONE, grade2.findViewById(R.id.tv_right_text).getVisibility());
        assertEquals("100", text(list.getChildAt(0), R.id.tv_score));

        // A bag the pupil was never evaluated in says so.
        bags.getChildAt(2).performClick();
        EnEvaluateRecordActivity grade4 = follow(others, EnEvaluateRecordActivity.class);
        // With no records, the empty-state group becomes visible and the list is hidden, instead
        // of the list showing zero rows.
        waitFor(() -> grade4.findViewById(R.id.vg_no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grade4.findViewById(R.id.rv).getVisibility());
    }

    /** The latest records, as the evaluation home opens them (no extras). */
    private EnEvaluateRecordActivity buildRecords() {
        // setup runs create, start and resume, so the screen requests its records just as the one
        // opened from the home does.
        return Robolectric.buildActivity(EnEvaluateRecordActivity.class).setup().get();
    }
}
