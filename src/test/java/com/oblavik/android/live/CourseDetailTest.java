/*
 * Drives the live course detail screen against the course records kept by the test backend. The
 * tests cover the fields shown, the preview and homework launches, and the rating dialog with its
 * read-only view and the server's refusal. They also cover the notices when the intent has no
 * course id or names an unknown course, the ways entering a class fails, and the collapsed student
 * grid. Tests change a course with withCourse before or while its screen is open, and read or add
 * stored assessments under a lock on the backend's store. Many checks wait with waitFor, because
 * the screen fills in from the network after setup.
 */
package com.oblavik.android.live;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.oblavik.android.R;
import com.oblavik.android.activity.CommonWebActivity;
import com.oblavik.android.activity.StartPracticeActivity;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.live_course.activity.CourseDetailActivity;
import com.oblavik.android.live_course.view.AssessDialog;
import com.oblavik.android.live_course.view.AssessDoneDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.backend.Json;
import standin.backend.LiveRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend's store hands back sections and course fields as plain Objects, so the test casts
 * them to lists and maps unchecked throughout.
 */
@SuppressWarnings("unchecked")
public class CourseDetailTest extends LiveTestBase {

    @Test
    public void detailShowsTheCourseOpensThePreviewAndTheHomework() {
        CourseDetailActivity detail = openDetail(LIVE_COURSE, "", "Unit 3 Animals", "Ms. Wang", 3101).get();
        // The state label turns to "living" only once the course has loaded, and layout then lets
        // the student grid's rows exist.
        waitFor(() -> text(detail, R.id.tv_class_state).equals(detail.getString(R.string.living)));
        layout(detail);

        assertEquals("Ms. Wang", text(detail, R.id.tv_teacher_name));
        assertEquals("Unit 3 Animals", text(detail, R.id.tv_lesson_name));
        assertEquals("PEP English 3A", text(detail, R.id.tv_package_name));
        assertEquals(detail.getString(R.string.enter_class), text(detail, R.id.bt_operate));
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        String time = text(detail, R.id.tv_time_start_to);
        withCourse(LIVE_COURSE, course -> {
            // The course stores its times in seconds, so they are multiplied by 1000 for Date.
            // Both the start and end minutes must appear in the one time label.
            assertTrue(time, time.contains(hhmm.format(new Date(LiveRoutes.toLong(course.get("start_time")) * 1000))));
            assertTrue(time, time.contains(hhmm.format(new Date(LiveRoutes.toLong(course.get("end_time")) * 1000))));
        });
        assertTrue(texts(detail.findViewById(R.id.rv_student_list)).containsAll(
                Arrays.asList("Tom", "Lily", "David")));

        tap(detail.findViewById(R.id.bt_preview));
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // The preview opens the web screen; 3101, the last value given to openDetail, ends its
        // URL.
        assertEquals("https://media.lessons.example/r/3101", web.getStringExtra("key_web_url"));

        CourseDetailActivity ended = openDetail(ENDED_WITH_HOMEWORK, "", "Unit 2 Colours", "Ms. Wang", 3102).get();
        waitFor(() -> text(ended, R.id.bt_operate).equals(ended.getString(R.string.homework)));
        assertEquals(ended.getString(R.string.live_end), text(ended, R.id.tv_class_state));
        tap(ended.findViewById(R.id.bt_operate));
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must be effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(ended).getNextStartedActivity()) != null);
        assertEquals(StartPracticeActivity.class.getName(), started[0].getComponent().getClassName());
        // Opening homework also hands package "1" to the level engine for the practice screen.
        assertEquals("1", LevelManager.getInstance().getPackageData().getId());
    }

    @Test
    public void aRatingIsPostedAndThenShownReadOnly() {
        CourseDetailActivity detail = openDetail(ENDED_WITH_HOMEWORK, "", "Unit 2 Colours", "Ms. Wang", 3102).get();
        // An ended course the pupil has not rated opens the rating at once.
        waitFor(() -> showing(AssessDialog.class) != null);
        AssessDialog rate = showing(AssessDialog.class);
        View post = rate.findViewById(R.id.post);
        // The lowest level, "bad", disables posting until a reason is given; here the reason is a
        // tag.
        tap(rate.findViewById(R.id.iv_level1));
        assertEquals(detail.getString(R.string.level_bad), text(rate.findViewById(android.R.id.content), R.id.tv_level));
        assertFalse("a bad rating needs a reason", post.isEnabled());
        tap(withText(rate.findViewById(R.id.ll_tags_content), "Too fast"));
        assertTrue(post.isEnabled());
        ((EditText) rate.findViewById(R.id.edit_text)).setText("Please speak slower");
        tap(post);

        // Once posted, the form closes and the done dialog appears, and the screen's button
        // switches to viewing the rating.
        waitFor(() -> shown(AssessDoneDialog.class, false) != null && !rate.isShowing());
        waitFor(() -> text(detail, R.id.assess_operate).equals(detail.getString(R.string.watch_assess)));
        Map<String, Object> stored = lastAssessment();
        assertEquals(ENDED_WITH_HOMEWORK, LiveRoutes.toLong(stored.get("course_id")));
        assertEquals(1, ((Number) stored.get("level")).intValue());
        assertEquals(9001L, LiveRoutes.toLong(stored.get("assessee_id")));
        // The tag chosen as "Too fast" is stored by its id, 101, not its text.
        assertEquals(Arrays.asList(101L), stored.get("tags"));
        assertEquals("Please speak slower", stored.get("comment"));

        tap(detail.findViewById(R.id.assess_operate));
        AssessDialog view = showing(AssessDialog.class);
        // Viewing opens a fresh dialog, which shows the stored rating with no edit box and no
        // other levels to pick.
        assertNotSame(rate, view);
        View content = view.findViewById(android.R.id.content);
        assertEquals(detail.getString(R.string.level_bad), text(content, R.id.tv_level));
        assertEquals("“Please speak slower”", text(content, R.id.comment_text));
        assertNotNull(withText(content, "Too fast"));
        assertEquals(View.GONE, view.findViewById(R.id.edit_text_root).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_level2).getVisibility());
    }

    private Map<String, Object> lastAssessment() {
        synchronized (backend.store()) {
            List<Map<String, Object>> all = (List<Map<String, Object>>) backend.store().section("live_assessments");
            return all.get(all.size() - 1);
        }
    }

    @Test
    public void aMissingCourseIdClosesTheScreenWithANotice() {
        // Without key_course_id the screen finishes during setup and shows the unexpected-error
        // toast.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(app, CourseDetailActivity.class)).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals(detail.getString(R.string.notice_unexpect_error), latestToast());
    }

    @Test
    public void anUnknownCourseShowsTheServerMessageOverTheHandedOverData() {
        CourseDetailActivity.ElementsData data = new CourseDetailActivity.ElementsData();
        data.lessonName = "Unit 9 Space";
        data.teacherName = "Mr. Zhao";
        data.previewId = 3109;
        Intent intent = new Intent(app, CourseDetailActivity.class)
                .putExtra("key_course_id", 999L)
                .putExtra("key_course_data", data);
        // Android hands the extras over in a parcel.
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a parcel and reading it back gives the screen an intent rebuilt
        // from bytes, as when the system starts it. Setting the data position to 0 rewinds before
        // the read, and recycle returns the parcel to its pool.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // Course 999 is unknown: the server's message is toasted, while the lesson and teacher
        // handed over in the intent stay shown.
        waitFor(() -> "No such course".equals(latestToast()));
        assertEquals("Unit 9 Space", text(detail, R.id.tv_lesson_name));
        assertEquals("Mr. Zhao", text(detail, R.id.tv_teacher_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_preview).getVisibility());
        // Without the course's chapter the preview has no page to open yet.
        tap(detail.findViewById(R.id.bt_preview));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void enteringStopsWithANoticeWhenTheRouteIsUnknownOrTheSlidesCantBeHad() throws Exception {
        CourseDetailActivity detail = openDetail(LIVE_COURSE, "", "Unit 3 Animals", "Ms. Wang", 3101).get();
        waitFor(() -> text(detail, R.id.bt_operate).equals(detail.getString(R.string.enter_class)));

        // An unsupported route stops entering with a notice before any slides are fetched.
        withCourse(LIVE_COURSE, course -> course.put("route", "Zoom"));
        tap(detail.findViewById(R.id.bt_operate));
        waitFor(() -> detail.getString(R.string.route_not_support).equals(latestToast()));

        // The slides file is gone from the server.
        withCourse(LIVE_COURSE, course -> {
            course.put("route", "Agora");
            course.remove("slides");
            chapter(course).put("source_path", "/files/live/missing.json");
        });
        tap(detail.findViewById(R.id.bt_operate));
        // A slides path the server lacks gives the load-failed toast.
        waitFor(() -> "PPT加载失败！请重试！".equals(latestToast()));

        int closedPort;
        // Binding port 0 gets a free port, and the try block closes it at once, so connecting
        // there is refused. That gives the download-failed toast, unlike the missing file before.
        try (ServerSocket probe = new ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        String unreachable = "http://127.0.0.1:" + closedPort + "/ppt.json";
        withCourse(LIVE_COURSE, course -> chapter(course).put("source_path", unreachable));
        tap(detail.findViewById(R.id.bt_operate));
        waitFor(() -> "PPT下载失败！请检查网络设置！".equals(latestToast()));
        // None of the three taps started a screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aClassOverWhileTheScreenWasOpenIsNotEntered() {
        long now = System.currentTimeMillis() / 1000;
        // Live for five more seconds (the 5-minute margin after the end).
        withCourse(LIVE_COURSE, course -> {
            course.put("start_time", now - 3600);
            // The class ended 295 s ago, so with the 300 s margin it counts as live until now + 5.
            course.put("end_time", now - 295);
        });
        CourseDetailActivity detail = openDetail(LIVE_COURSE, "", "Unit 3 Animals", "Ms. Wang", 3101).get();
        waitFor(() -> text(detail, R.id.bt_operate).equals(detail.getString(R.string.enter_class)));
        // Real time is let pass while the screen stays open, so the tap must recheck the time and
        // not trust the "enter class" it loaded with.
        waitFor(() -> System.currentTimeMillis() / 1000 >= now + 5);

        tap(detail.findViewById(R.id.bt_operate));
        assertEquals(detail.getString(R.string.live_is_end), latestToast());
        // The refused tap also turns the state label to ended.
        assertEquals(detail.getString(R.string.live_end), text(detail, R.id.tv_class_state));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aBadRatingNeedsAReasonAndARefusedRatingCanBeSentAgain() {
        CourseDetailActivity detail = openDetail(ENDED_WITH_HOMEWORK, "", "Unit 2 Colours", "Ms. Wang", 3102).get();
        waitFor(() -> showing(AssessDialog.class) != null);
        AssessDialog rate = showing(AssessDialog.class);
        View post = rate.findViewById(R.id.post);
        EditText comment = rate.findViewById(R.id.edit_text);

        tap(rate.findViewById(R.id.iv_level1));
        assertFalse(post.isEnabled());
        // For a bad rating a written comment alone enables posting, and clearing it disables
        // posting again.
        comment.setText("Too noisy");
        assertTrue(post.isEnabled());
        comment.setText("");
        assertFalse(post.isEnabled());
        tap(rate.findViewById(R.id.iv_level2));
        // The good level needs no reason and brings its own tags, such as "Patient".
        assertTrue("good needs no reason", post.isEnabled());
        assertNotNull(withText(rate.findViewById(R.id.ll_tags_content), "Patient"));
        tap(rate.findViewById(R.id.iv_level1));
        // Switching back to bad drops the good level's tags and any choice made among them, so the
        // reason is needed again.
        assertFalse("the level's tags and choice go with it", post.isEnabled());
        assertNull(withText(rate.findViewById(R.id.ll_tags_content), "Patient"));

        // Rated meanwhile on another device: the server refuses, the form stays to try again.
        synchronized (backend.store()) {
            ((List<Object>) backend.store().section("live_assessments")).add(Json.obj(
                    "id", 9, "course_id", ENDED_WITH_HOMEWORK, "student_id", 1, "type", 20001, "level", 2,
                    "assessee_id", 9001, "tags", new java.util.ArrayList<>(), "comment", ""));
        }
        tap(rate.findViewById(R.id.iv_level3));
        tap(post);
        // After the refusal the dialog stays open with posting enabled, so the pupil can send
        // again.
        waitFor(() -> "You have already rated this class".equals(latestToast()));
        assertTrue(rate.isShowing());
        assertTrue(post.isEnabled());
    }

    private static Map<String, Object> chapter(Map<String, Object> course) {
        // The course's first chapter, which holds the slides path. It fails if the chapter list is
        // empty.
        return ((List<Map<String, Object>>) course.get("chapter")).get(0);
    }

    @Test
    public void aLongStudentListShowsOneRowUntilMoreIsTapped() {
        List<String> names = new ArrayList<>();
        withCourse(LIVE_COURSE, course -> {
            List<Map<String, Object>> students = (List<Map<String, Object>>) course.get("individuals");
            for (int i = 0; i < 12; i++) {
                // Twelve pupils are added to the course's students. Their names are then read in
                // list order, existing ones first, to match the grid.
                students.add(Json.obj("id", 100 + i, "avatar", "", "english_name", "Pupil" + i));
            }
            for (Map<String, Object> student : students) {
                names.add((String) student.get("english_name"));
            }
        });
        CourseDetailActivity detail = openDetail(LIVE_COURSE, "", "Unit 3 Animals", "Ms. Wang", 3101).get();
        RecyclerView list = detail.findViewById(R.id.rv_student_list);
        waitFor(() -> list.getAdapter() != null);
        layout(detail);
        // The grid's span count is one row's width; the test needs more students than that for the
        // list to collapse.
        int columns = ((GridLayoutManager) list.getLayoutManager()).getSpanCount();
        assertTrue(columns < names.size());

        // One row: the first students, then the "more" tile.
        assertEquals(columns, list.getChildCount());
        // Collapsed, the grid shows columns - 1 students and the "more" tile in the last cell, so
        // exactly one row of children exists.
        assertEquals(names.subList(0, columns - 1), texts(list));
        tap(list.getChildAt(columns - 1));
        // Tapping "more" shows every student; layout is needed before the new rows exist as
        // children.
        layout(detail);
        assertEquals(names, texts(list));
    }
}
