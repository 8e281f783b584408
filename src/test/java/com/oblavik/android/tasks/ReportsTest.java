/*
 * Opens TotalReportActivity in the ways the app does: by bag id as the syllabus does, with a
 * report already fetched and a flag to return to practice, and from the homework record's rows. It
 * checks that a level row opens that level's question screen and updates the server. It also
 * checks that a failed report leaves the score at 0 with a toast, and that the study report page
 * lists the pupil's results.
 */
package com.oblavik.android.tasks;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.activity.HomeworkRecordActivity;
import com.oblavik.android.activity.MyReportActivity;
import com.oblavik.android.activity.StartPracticeActivity;
import com.oblavik.android.activity.SubjectNew1ChoiceImgAc;
import com.oblavik.android.activity.TotalReportActivity;
import com.oblavik.android.api.interfaces.ApiHomeworkBag;
import com.oblavik.android.api.interfaces.ApiReportBag;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.ReportBagData;
import com.oblavik.lib.network.RetrofitHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The package report's own rules, the study report and the homework record. */
public class ReportsTest extends TasksTestBase {

    private TotalReportActivity openReport(String bagId) throws Exception {
        loginAsPupil();
        // as the syllabus opens it
        Intent intent = new Intent(app, TotalReportActivity.class).putExtra("key_bag_id", bagId);
        // Only the bag id is passed, so the screen fetches the report itself.
        return Robolectric.buildActivity(TotalReportActivity.class, intent).setup().get();
    }

    @Test
    public void aLevelOfTheReportOpensItsQuestions() throws Exception {
        TotalReportActivity report = openReport("3");
        RecyclerView levels = report.findViewById(R.id.rv);
        // The adapter is checked for null first, as it may be set only once the report arrives.
        waitFor(() -> levels.getAdapter() != null && levels.getChildCount() > 0);
        tap(levels.getChildAt(0));
        // the level's questions and their recordings load, then the answers open
        waitFor(() -> {
            // Each poll runs 20 ms of clock so the loads can move on, and peekNextStartedActivity
            // checks without using up the intent read below.
            runClock(20);
            return shadowOf(report).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(report).getNextStartedActivity();
        // "Choose the picture" is a picture-choice level; the server now has it as the bag's current one
        assertEquals(SubjectNew1ChoiceImgAc.class.getName(), next.getComponent().getClassName());
        // The bag is fetched afresh after the tap, so the level type checked is the one the server
        // now holds, not the screen's copy.
        PackageData bag = RetrofitHelper.create(ApiHomeworkBag.class).getPackageData("3").execute().body().getData();
        assertEquals(6, bag.getCurrentLevelType());
    }

    @Test
    public void aReportTheServerCannotGiveSaysSo() throws Exception {
        // Bag 99 is one the server gives no report for.
        TotalReportActivity report = openReport("99");
        waitFor(() -> lastToast() != null);
        assertEquals("刷新报告失败，请检查网络！", lastToast());
        // The score view still reads 0 after the failure.
        assertEquals("0", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void backFromTheReportOfAPracticeReturnsToIt() throws Exception {
        loginAsPupil();
        // The report is fetched synchronously first and handed over in the intent; the cast below
        // selects putExtra's Parcelable overload.
        ReportBagData data = RetrofitHelper.create(ApiReportBag.class).getReport("3").execute().body().getData();
        // as the level-passed screen opens it, with the report it holds
        Intent intent = new Intent(app, TotalReportActivity.class).putExtra("key_is_back_to_practice", true)
                .putExtra("key_total_result", (Parcelable) data);
        TotalReportActivity report = Robolectric.buildActivity(TotalReportActivity.class, intent).setup().get();
        tap(report.findViewById(R.id.iv_back));
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(StartPracticeActivity.class.getName(), next.getComponent().getClassName());
        // Masking with CLEAR_TOP checks that bit alone, so other flags may be set too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(report.isFinishing());
    }

    @Test
    public void myReportShowsThePupilsStudyReport() throws Exception {
        loginAsPupil();
        // the drawer's "my report" starts it with no extras
        MyReportActivity screen = Robolectric.buildActivity(MyReportActivity.class).setup().get();
        assertEquals("Study report", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:" + backend.getPort() + "/user/report?uid=1", url);
        // the page the web view shows: the pupil's packages with results
        String page;
        // The URL is opened directly because the check above reads only the web view's last loaded
        // URL, not any rendered page.
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // page as one token.
            page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        assertTrue(page, page.contains("王小明 Tom") && page.contains("Unit 3 Animals - score 85")
                && page.contains("Unit 2 My school - score 86") && page.contains("Role play: 86 (passed)"));
    }

    @Test
    public void homeworkRecordListsFinishedPackagesAndOpensTheirReport() throws Exception {
        loginAsPupil();
        HomeworkRecordActivity record = Robolectric.buildActivity(HomeworkRecordActivity.class).setup().get();
        RecyclerView list = record.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, record.findViewById(R.id.none_history).getVisibility());
        // There is one adapter item: only the fully done package appears, as in the home history
        // tab.
        assertEquals(1, list.getAdapter().getItemCount());
        List<String> row = texts(list.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("Unit 3 Animals", "Animals", "85", "Time: 245 s",
                "Beat 100%")));

        tap(list.getChildAt(0));
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(TotalReportActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row passes its report as a parcelable extra, and that report belongs to bag
        // 3.
        ReportBagData data = next.getParcelableExtra("key_total_result");
        assertEquals("3", data.getBag_id());
    }
}
