/*
 * Robolectric tests for the syllabus screen. Each test logs the pupil in, builds SyllabusActivity
 * with no extras, and waits until its schedule list holds more than one text. Other days are
 * chosen by sending a touch to the right cell of the ScheduleLayout month grid, paging the month
 * first when the day falls outside it. Rows are read as one flat list of texts with rowTexts. A
 * row's action is found by scrolling the list to a row holding both the title and a tv_action
 * view, and tapping it is judged by the class and extras of the next started activity.
 */
package com.oblavik.android.tasks;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.oblavik.android.R;
import com.oblavik.android.activity.CommonWebActivity;
import com.oblavik.android.activity.StartPracticeActivity;
import com.oblavik.android.activity.SyllabusActivity;
import com.oblavik.android.activity.TotalReportActivity;
import com.oblavik.android.activity.helper.level.LevelManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The syllabus (the drawer's timetable): the days' lessons and their rows' actions. */
public class SyllabusTest extends TasksTestBase {

    private SyllabusActivity openSyllabus() throws Exception {
        // The pupil is logged in before the activity is built, so the screen is set up with that
        // session already in place.
        loginAsPupil();
        // the drawer starts it with no extras
        SyllabusActivity syllabus = Robolectric.buildActivity(SyllabusActivity.class).setup().get();
        // rows returns the texts of every row flattened together, so more than one text means the
        // day's data has arrived, not just one label.
        waitFor(() -> rows(syllabus).size() > 1);
        return syllabus;
    }

    private static RecyclerView list(SyllabusActivity syllabus) {
        // The rows are in the RecyclerView that ScheduleLayout hands out, not in a view found by
        // its own id.
        return ((ScheduleLayout) syllabus.findViewById(R.id.slSchedule)).getSchedulerRecyclerView();
    }

    private static List<String> rows(SyllabusActivity syllabus) {
        // This is one flat list of texts in row order, so contains checks match a text in any row
        // and say nothing about which row holds it.
        return rowTexts(list(syllabus));
    }

    /** Taps the day {@code days} from today on the month grid, paging the month first if needed. */
    private void showDay(SyllabusActivity syllabus, int days) throws Exception {
        // The target day is counted from the real clock, and Calendar carries it across month and
        // year ends: on the 2nd of a month that follows a 31-day month, -3 gives the 30th of the
        // previous month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        ScheduleLayout layout = syllabus.findViewById(R.id.slSchedule);
        // Only the MONTH fields are compared, so a year boundary shows up as ±11: going from
        // December into January gives 0 - 11 = -11.
        int monthDelta = day.get(Calendar.MONTH) - Calendar.getInstance().get(Calendar.MONTH);
        if (monthDelta != 0) {
            // A delta of 1, or below -1 (January after December), pages right, and -1 or 11 pages
            // left. Only one page is turned, which covers the offsets of -3 to 2 used here.
            tap(syllabus.findViewById(monthDelta == 1 || monthDelta < -1 ? R.id.iv_calendar_right : R.id.iv_calendar_left));
            // Cell positions are computed only after the layout reports the target month, so the
            // grid measured below is the right month.
            waitFor(() -> layout.getCurrentSelectMonth() == day.get(Calendar.MONTH));
        }
        // The first child of the layout is used as the month grid, and touches go straight to it.
        View grid = layout.getChildAt(0);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The index of the day's cell, counting from Sunday of the first week, is the first day's
        // weekday offset (Sunday = 0) plus the day minus 1. For a month starting on a Wednesday
        // (offset 3), the 10th is cell 12: column 5 of week 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        float cellWidth = grid.getWidth() / 7f;
        // The grid height is split into the week rows plus one extra row, and the week count is
        // rounded up by adding 6. With offset 3 and 31 days, (3 + 31 + 6) / 7 = 5 weeks, so there
        // are 6 rows.
        float rowHeight = grid.getHeight() / (float) ((first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
                + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7 + 1);
        float x = cellWidth * (cell % 7) + cellWidth / 2;
        // The +1 skips the extra top row, and the half-cell offsets aim at the cell's centre. Cell
        // 12 lands in column 5, row 2.
        float y = rowHeight * (cell / 7 + 1) + rowHeight / 2;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and place make a tap. They are dispatched to the grid
        // because it picks the day by position, which performClick could not give.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // A tap that misses the intended cell would leave a different day selected, and the wait
        // here would time out.
        waitFor(() -> layout.getCurrentSelectDay() == day.get(Calendar.DAY_OF_MONTH));
    }

    /** The action button of the row whose title is {@code title}. */
    private static View action(SyllabusActivity syllabus, String title) {
        RecyclerView list = list(syllabus);
        // Each position is scrolled to and the looper is idled before its holder is read, because
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The first row holding the title and a tv_action wins. Rows with the title but no
            // action view are skipped.
            if (texts(row).contains(title) && row.findViewById(R.id.tv_action) != null) {
                return row.findViewById(R.id.tv_action);
            }
        }
        // The failure message carries all row texts, to show what the day actually held.
        throw new AssertionError("no row " + title + " in " + rows(syllabus));
    }

    @Test
    public void daysShowTheirLessonsWithTheirTimes() throws Exception {
        SyllabusActivity syllabus = openSyllabus();
        Calendar now = Calendar.getInstance();
        // The header shows year/month with a 1-based month, because Calendar.MONTH counts from 0.
        assertEquals(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1),
                ((TextView) syllabus.findViewById(R.id.tv_calendar_date)).getText().toString());
        // today: the lesson, its open preview, the class at 19:00 for 45 minutes, the homework
        List<String> today = rows(syllabus);
        // containsAll over the flat texts checks only that each text is present, not its row or
        // order.
        assertTrue(today.toString(), today.containsAll(Arrays.asList("Unit 1 Hello!", "Preview",
                "View preview", "Live class", "19:00-19:45", "Group class with Ms Li", "Homework",
                "3 levels about greetings")));

        // in two days: a big class, whose time the server labels, with a preview not open yet
        showDay(syllabus, 2);
        // The new day's rows load after the tap completes, so the test waits for a title from that
        // day.
        waitFor(() -> rows(syllabus).contains("Unit 2 My school"));
        List<String> later = rows(syllabus);
        assertTrue(later.toString(), later.containsAll(Arrays.asList("Unit 2 My school", "Group",
                "Big class 10:00-11:00", "Opens on the day of the class", "Not started", "Not set")));
        // The preview of a future class is not open yet, so its "View preview" action text must be
        // missing.
        assertTrue(later.toString(), !later.contains("View preview"));
        // No toast was raised while loading either day.
        assertNull(lastToast());
    }

    @Test
    public void previewOpensTheWebScreen() throws Exception {
        SyllabusActivity syllabus = openSyllabus();
        tap(action(syllabus, "Preview"));
        // getNextStartedActivity takes the intent off the queue. Building CommonWebActivity from
        // it checks the title and URL the web screen reads from that intent.
        Intent next = shadowOf(syllabus).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, next).setup().get();
        assertEquals("Preview", ((TextView) web.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl();
        // The URL points at the backend's local port with preview id p1.
        assertEquals("http://127.0.0.1:" + backend.getPort() + "/home/preview?id=p1", url);
    }

    @Test
    public void unfinishedHomeworkOpensItsPackage() throws Exception {
        SyllabusActivity syllabus = openSyllabus();
        // yesterday's class is over and its homework (Unit 4) not done
        showDay(syllabus, -1);
        waitFor(() -> rows(syllabus).contains("Unit 4 Colours"));
        assertTrue(rows(syllabus).toString(), rows(syllabus).containsAll(Arrays.asList("Unit 4 Colours", "VIP",
                "Not finished", "Do it now")));
        tap(action(syllabus, "Homework"));
        // The practice screen starts some time after the tap, so the test waits for it. The report
        // screen in the next test is read without a wait.
        waitFor(() -> shadowOf(syllabus).peekNextStartedActivity() != null);
        Intent next = shadowOf(syllabus).getNextStartedActivity();
        assertEquals(StartPracticeActivity.class.getName(), next.getComponent().getClassName());
        // The package handed to the practice comes from the LevelManager singleton, and Unit 4's
        // package has id "4".
        assertEquals("4", LevelManager.getInstance().getPackageData().getId());
    }

    @Test
    public void finishedHomeworkOpensThePackageReport() throws Exception {
        SyllabusActivity syllabus = openSyllabus();
        // three days ago: Unit 3, whose three levels the pupil has done
        showDay(syllabus, -3);
        waitFor(() -> rows(syllabus).contains("Unit 3 Animals"));
        tap(action(syllabus, "Homework"));
        Intent next = shadowOf(syllabus).getNextStartedActivity();
        assertEquals(TotalReportActivity.class.getName(), next.getComponent().getClassName());
        // The report screen gets the package id through key_bag_id.
        assertEquals("3", next.getStringExtra("key_bag_id"));

        TotalReportActivity report = Robolectric.buildActivity(TotalReportActivity.class, next).setup().get();
        // The report is read only once its level list is shown and has an adapter.
        waitFor(() -> report.findViewById(R.id.rv).getVisibility() == View.VISIBLE
                && ((RecyclerView) report.findViewById(R.id.rv)).getAdapter() != null);
        // Three seconds of looper time let the report's animations and delayed posts finish before
        // its texts and stars are read.
        runClock(3000);
        // mean of 92, 78 and 85; better than both classmates with results
        List<String> shown = texts(content(report));
        // 85 is the mean of 92, 78 and 85 (255 / 3). 245 s is 80 + 65 + 100.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Animals", "85", "Time spent: 245 s",
                "Better than 100% of pupils")));
        // Two stars are lit for a mean of 85.
        assertEquals(2, litStars(report.findViewById(R.id.ratingBar)));
        // each level with its score, time and the share of classmates it beat
        List<String> levels = rowTexts(report.findViewById(R.id.rv));
        // Each level contributes, in order, its title, time, share of pupils beaten and score.
        // assertEquals fixes that order for all three levels.
        assertEquals(Arrays.asList("Choose the picture", "Time spent: 80 s", "Better than 100% of pupils", "92",
                "Look and choose", "Time spent: 65 s", "Better than 50% of pupils", "78",
                "Fill in the word", "Time spent: 100 s", "Better than 0% of pupils", "85"), levels);
    }

    @Test
    public void aDayWithoutLessonsSaysSo() throws Exception {
        SyllabusActivity syllabus = openSyllabus();
        showDay(syllabus, 1);
        ScheduleLayout layout = syllabus.findViewById(R.id.slSchedule);
        // An empty adapter marks the day as loaded with no lessons. The message is then looked for
        // anywhere in the layout's texts.
        waitFor(() -> list(syllabus).getAdapter().getItemCount() == 0);
        assertTrue(texts(layout).contains("No lessons on this day"));
    }
}
