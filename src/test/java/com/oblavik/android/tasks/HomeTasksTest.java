/*
 * Runs the home screen's two tabs against the seeded backend. Current tasks lists packages in
 * their states and starts practice or opens the syllabus. History lists fully done packages and
 * opens their report. Other tests change the server's data to reach the empty cards, and drive the
 * activity controller through stop and restart or through recreation. These check that the chosen
 * tab and the popup queue carry over.
 */
package com.oblavik.android.tasks;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.activity.StartPracticeActivity;
import com.oblavik.android.activity.SyllabusActivity;
import com.oblavik.android.activity.TotalReportActivity;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.interfaces.ApiStartAnswer;
import com.oblavik.android.dialog.ImgEvaluateDialog;
import com.oblavik.android.dialog.UpdateGradeDialog;
import com.oblavik.android.view.CurrentTaskView;
import com.oblavik.android.view.HistoryView;
import com.oblavik.lib.network.RetrofitHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's two tabs: current tasks and history. */
public class HomeTasksTest extends TasksTestBase {

    @Test
    public void currentTasksAreListedAndStartOpensPractice() throws Exception {
        MainActivity home = startHome();
        // The tab's list is found first by view class inside the content view, then by id, since
        // both tabs use the same rv id.
        RecyclerView list = find(content(home), CurrentTaskView.class).findViewById(R.id.rv);
        // Rows fill in after the server answers, so the test waits for the first title before
        // reading any.
        waitFor(() -> texts(list).contains("Unit 1 Hello!"));

        // new, doing (1 of 3 levels done), done (score and stars), new, and a catch-up card for
        // yesterday's missed homework
        List<String> rows = rowTexts(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Unit 1 Hello!", "Start practice",
                "Unit 2 My school", "33%", "Unit 3 Animals", "85", "Unit 4 Colours", "Missed: Unit 4 Colours")));

        // Tapping the start button at adapter position 0 makes LevelManager hold that package,
        // Unit 1, as the one practised next.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_start));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StartPracticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Unit 1 Hello!", LevelManager.getInstance().getPackageData().getName());
    }

    @Test
    public void historyListsFinishedPackagesAndOpensTheirReport() throws Exception {
        MainActivity home = startHome();
        tap(home.findViewById(R.id.ll_task_record));
        HistoryView page = find(content(home), HistoryView.class);
        RecyclerView list = page.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0);
        // only Unit 3 has every level done: mean score 85, 245 s, better than both other pupils
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(Arrays.asList("Unit 3 Animals", "Animals", "85", "Time: 245 s",
                "Beat 100%")));
        // The row's rating bar and, further down, the report's lit stars both read 2 for this
        // package.
        assertEquals(2f, ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0f);

        tap(list.getChildAt(0));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TotalReportActivity.class.getName(), next.getComponent().getClassName());
        TotalReportActivity report = Robolectric.buildActivity(TotalReportActivity.class, next).setup().get();
        // 3000 ms of clock run before the score is read, giving the report time to load and show
        // its figures.
        runClock(3000);
        assertEquals("85", ((TextView) report.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(2, litStars(report.findViewById(R.id.ratingBar)));
        List<String> levels = rowTexts(report.findViewById(R.id.rv));
        assertTrue(levels.toString(), levels.containsAll(Arrays.asList("Choose the picture", "92",
                "Look and choose", "78", "Fill in the word", "85")));
    }

    @Test
    public void aCatchUpCardOpensTheSyllabus() throws Exception {
        MainActivity home = startHome();
        RecyclerView list = find(content(home), CurrentTaskView.class).findViewById(R.id.rv);
        waitFor(() -> texts(list).contains("Unit 1 Hello!"));
        // The catch-up card is the adapter's last item and may not be laid out yet, so the list
        // scrolls to it and waits for its view holder.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        View card = list.findViewHolderForAdapterPosition(last).itemView;
        assertTrue(texts(card).toString(), texts(card).contains("You missed a class. Catch up with your timetable."));
        tap(card.findViewById(R.id.bt_catch_up));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SyllabusActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnTheHomeScreenTheListShowsTheProgressMade() throws Exception {
        loginAsPupil();
        // The activity is built through a controller here so the test can drive pause, stop and
        // restart itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = find(content(controller.get()), CurrentTaskView.class).findViewById(R.id.rv);
        waitFor(() -> texts(list).contains("Unit 1 Hello!"));
        assertTrue(texts(list.getChildAt(0)).contains("Start practice"));

        // the pupil leaves for practice and starts Unit 1's first level there
        controller.pause().stop();
        // execute runs the call synchronously, changing the server's state while home is stopped,
        // so only a reload on return can show the change.
        RetrofitHelper.create(ApiStartAnswer.class).getResult("1", "1", "").execute();
        controller.restart().start().resume();
        waitFor(() -> texts(list.getChildAt(0)).contains("Continue practice"));
        // The package shows Continue practice yet 0%, as the level was started but not finished.
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("Unit 1 Hello!", "0%")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void withoutPackagesBothTabsShowTheirEmptyCards() throws Exception {
        MainActivity home = startHome();
        RecyclerView tasks = find(content(home), CurrentTaskView.class).findViewById(R.id.rv);
        HistoryView history = find(content(home), HistoryView.class);
        waitFor(() -> texts(tasks).contains("Unit 1 Hello!")
                && ((RecyclerView) history.findViewById(R.id.rv)).getChildCount() > 0);

        // the packages go to another class only, and there are no lessons left to catch up on
        for (Map<String, Object> bag : (List<Map<String, Object>>) backend.store().section("bags")) {
            // Each bag's class list is replaced in place, so the running backend serves the change
            // on the next load.
            bag.put("classes", Collections.singletonList(9999));
        }
        ((List<?>) backend.store().section("home_syllabus")).clear();
        // switching tabs reloads the tab shown
        tap(home.findViewById(R.id.ll_task_record));
        waitFor(() -> history.findViewById(R.id.none_history).getVisibility() == View.VISIBLE);
        // The list is hidden and the empty card shows in its place.
        assertEquals(View.GONE, history.findViewById(R.id.rv).getVisibility());
        assertEquals("No history yet", ((TextView) history.findViewById(R.id.tv_none_des)).getText().toString());

        tap(home.findViewById(R.id.ll_current_task));
        // The whole list must read exactly this one text, so no package or catch-up card is left.
        waitFor(() -> texts(tasks).equals(Collections.singletonList(
                "No tasks yet. New packages from your teacher appear here.")));
    }

    @Test
    public void theChosenTabOutlivesTheScreensRecreation() throws Exception {
        // no popups over the home screen for this test
        ((List<?>) backend.store().section("app_loading_pages")).clear();
        loginAsPupil();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        tap(controller.get().findViewById(R.id.ll_task_record));
        controller.recreate();
        MainActivity home = controller.get();
        // The dot under the history tab and ViewPager page 1 both show that the tab was restored
        // after recreate.
        assertEquals(View.VISIBLE, home.findViewById(R.id.v_dot_task_record).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.v_dot_current_task).getVisibility());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void theHomeScreenRecreatedUnderItsPopupsGoesOnWithTheNextOne() throws Exception {
        loginAsPupil();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the first popup (move up a grade) is open, the picture one waits behind it
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateGradeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        controller.recreate();
        // closed with the old screen, the first counts as seen; the new screen shows the picture one
        assertFalse(first.isShowing());
        // The wait excludes the old dialog object itself, since it stays the latest until the new
        // screen shows its next popup.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImgEvaluateDialog);
    }
}
