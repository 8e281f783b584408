/*
 * Drives the live classroom end to end under Robolectric. Each test enters the class through the
 * course detail screen's button. It then plays the teacher's side by pushing page turns, question
 * states, chat, likes and course status through the socket server, and checks both what the screen
 * shows and what the server recorded. Question states 0, 1 and 2 are tied by the assertions to not
 * started, open and result shown. waitTicking advances the main looper in 50 ms steps while
 * polling, so socket events posted to the UI get handled; the backend's course map is touched only
 * under the store's lock via withCourse.
 */
package com.oblavik.android.live;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.oblavik.android.R;
import com.oblavik.android.live_course.activity.CourseDetailActivity;
import com.oblavik.android.live_course.activity.LiveCourseGuideActivity;
import com.oblavik.android.live_course.activity.LiveVipCourseActivity;
import com.oblavik.android.live_course.view.AssessDialog;
import com.oblavik.android.live_course.view.AssessDoneDialog;
import com.oblavik.android.live_course.view.ChartLayout;
import com.oblavik.android.live_course.view.pptcontent.Image;
import com.oblavik.lib.network.CommonParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.backend.Json;
import standin.backend.LiveRoutes;
import standin.socket.LiveCourseSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@SuppressWarnings("unchecked")
public class LiveClassroomTest extends LiveTestBase {

    @Before
    public void slideAudio() {
        // The question slide's audio, as a device's player would find it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.store().url("/files/live/question1.wav")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Taps "Enter class" on the live course's detail screen, as the pupil does: the classroom's intent. */
    private Intent classIntent() {
        // The tap is made only once the button reads the enter-class string, so the button is in
        // the state that starts the classroom.
        CourseDetailActivity detail = openDetail(LIVE_COURSE, "", "Unit 3 Animals", "Ms. Wang", 3101).get();
        waitFor(() -> text(detail, R.id.bt_operate).equals(detail.getString(R.string.enter_class)));
        tap(detail.findViewById(R.id.bt_operate));
        Intent[] started = new Intent[1];
        // The one-element array carries the started intent out of the lambda, which can only
        // capture effectively final locals; polling covers a start that is posted later.
        waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(LiveVipCourseActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Enters the live course and waits for the class state (the pupil's gold medals: 2 in the seed). */
    private LiveVipCourseActivity enterClass() {
        // setup() runs create, start, resume and visible; the x2 gold medal count comes from the
        // seeded class state, so seeing it proves that state has reached the screen.
        LiveVipCourseActivity live = Robolectric.buildActivity(LiveVipCourseActivity.class, classIntent()).setup().get();
        waitTicking(() -> text(live, R.id.tv_goldmedal).equals("x2"));
        return live;
    }

    /**
     * Returns the post-answer button only when the container holds exactly one visible child,
     * otherwise null, so assertNull means the pupil has no way to send.
     */
    private static View postButton(LiveVipCourseActivity live) {
        ViewGroup root = live.findViewById(R.id.iv_post_answer);
        return root.getChildCount() == 1 && root.getChildAt(0).getVisibility() == View.VISIBLE ? root.getChildAt(0) : null;
    }

    @Test
    public void theClassFollowsTheTeacherTakesAnAnswerChatsAndAsksBeforeLeaving() {
        LiveVipCourseActivity live = enterClass();
        assertEquals("Unit 3 Animals", text(live, R.id.title));
        // The first entry starts the guide activity, and a positive key_bottom_height shows the
        // bottom area was measured before the guide was started.
        Intent guide = shadowOf(live).getNextStartedActivity();
        assertEquals("the first entry shows the guide", LiveCourseGuideActivity.class.getName(),
                guide.getComponent().getClassName());
        assertTrue(guide.getIntExtra("key_bottom_height", 0) > 0);
        ViewPager slides = live.findViewById(R.id.view_pager_ppt);
        assertEquals(4, slides.getAdapter().getCount());
        assertEquals(0, slides.getCurrentItem());

        // The teacher turns to the question page and opens the question.
        LiveCourseSocket.showPage(sockets, LIVE_COURSE, 2);
        // Server page numbers are 1-based: showPage 2 lands on pager index 1.
        waitTicking(() -> slides.getCurrentItem() == 1);
        // State 1 opens the question; the later call with state 2 publishes the result.
        LiveCourseSocket.setQuestion(sockets, LIVE_COURSE, "p501_2", "q501_1", 1);
        // The question opens in the expanded area above the slides.
        View screen = live.getWindow().getDecorView();
        // Both conditions must hold, so the question view is fully in place before any tap.
        waitTicking(() -> postButton(live) != null
                && texts(live.findViewById(R.id.fl_expanded_root)).contains(live.getString(R.string.question_started)));
        View post = postButton(live);
        assertFalse("nothing picked yet", post.isEnabled());
        // row() climbs from the option's text to its list row, so the tap reaches the row's click
        // handler rather than the bare text view.
        tap(row(withText(screen, "cow")));
        assertTrue(post.isEnabled());
        // Picking an option for the first time starts the guide in its post-button mode.
        assertTrue("the first pick shows where to send it",
                shadowOf(live).getNextStartedActivity().getBooleanExtra("key_is_post_button_guide", false));
        tap(post);
        // The answer reaches the server asynchronously, so the test waits until one is recorded.
        waitTicking(() -> !LiveCourseSocket.answers(sockets, LIVE_COURSE).isEmpty());
        Map<String, Object> answer = LiveCourseSocket.answers(sockets, LIVE_COURSE).get(0);
        assertEquals("q501_1", answer.get("question_id"));
        // cow is option o501_2 with label B, and the server scores it 1; the next test picks cat
        // and gets 0.
        assertEquals("o501_2", answer.get("option_id"));
        assertEquals("B", answer.get("answer_label"));
        assertEquals(1, answer.get("is_correct"));
        waitTicking(() -> texts(screen).contains(live.getString(R.string.question_wait_result)));
        // State 2 releases the result, and since cow was right the screen shows the right-answer
        // text.
        LiveCourseSocket.setQuestion(sockets, LIVE_COURSE, "p501_2", "q501_1", 2);
        waitTicking(() -> texts(screen).contains(live.getString(R.string.question_result_right)));

        // Chat: the pupil sends, the teacher answers; both show in the list.
        tap(live.findViewById(R.id.tab_chart));
        ChartLayout chat = find(screen, ChartLayout.class);
        // This first send has an empty input; the count check below expects exactly one message,
        // so the empty send must not reach the server.
        tap(chat.findViewById(R.id.bt_send));
        ((EditText) chat.findViewById(R.id.edit_text)).setText("Hello teacher");
        tap(chat.findViewById(R.id.bt_send));
        waitTicking(() -> !LiveCourseSocket.messages(sockets, LIVE_COURSE).isEmpty());
        assertEquals("an empty message is not sent", 1, LiveCourseSocket.messages(sockets, LIVE_COURSE).size());
        assertEquals("Hello teacher", LiveCourseSocket.messages(sockets, LIVE_COURSE).get(0).get("msg"));
        // Sender 1 is the logged-in pupil, the same id used as student_id in the hand test.
        assertEquals(1, ((Number) LiveCourseSocket.messages(sockets, LIVE_COURSE).get(0).get("sender_id")).intValue());
        LiveCourseSocket.push(sockets, LIVE_COURSE, "chat_message", Json.obj("roomid", LIVE_COURSE,
                "msg", "Hello Tom", "sender_id", 9001, "sender_name", "Ms. Wang", "sender_avatar", ""));
        waitTicking(() -> texts(chat.findViewById(R.id.rv)).contains("Hello Tom"));
        // The pupil's own message comes back from the server; exactly one row with that text means
        // the echo confirms the sent row and adds no duplicate.
        assertEquals("the own echo only confirms the sent row", 1,
                Collections.frequency(texts(chat.findViewById(R.id.rv)), "Hello teacher"));

        // Leaving asks first.
        live.onBackPressed();
        // Back opens an exit dialog instead of leaving; continue closes it and the activity stays.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        tap(exit.findViewById(R.id.bt_continue));
        assertFalse(exit.isShowing());
        assertFalse(live.isFinishing());
        live.onBackPressed();
        // The second back is expected to reuse the dialog held in exit; its exit button finishes
        // the activity.
        tap(exit.findViewById(R.id.bt_exit));
        assertTrue(live.isFinishing());
    }

    @Test
    public void aQuestionTakesOneAnswerOnlyWhileItIsOpen() {
        LiveVipCourseActivity live = enterClass();
        View screen = live.getWindow().getDecorView();
        LiveCourseSocket.showPage(sockets, LIVE_COURSE, 2);
        waitTicking(() -> ((ViewPager) live.findViewById(R.id.view_pager_ppt)).getCurrentItem() == 1);
        // In state 0 the options show but no post button appears, so tapping cat sends nothing.
        LiveCourseSocket.setQuestion(sockets, LIVE_COURSE, "p501_2", "q501_1", 0);
        waitTicking(() -> texts(screen).contains(live.getString(R.string.question_not_start)));
        tap(row(withText(screen, "cat")));
        assertNull("not open yet", postButton(live));

        LiveCourseSocket.setQuestion(sockets, LIVE_COURSE, "p501_2", "q501_1", 1);
        waitTicking(() -> postButton(live) != null);
        tap(row(withText(screen, "cat")));
        tap(postButton(live));
        waitTicking(() -> LiveCourseSocket.answers(sockets, LIVE_COURSE).size() == 1);
        // cat is wrong, so the server stores 0 and state 2 shows the wrong-answer text.
        assertEquals(0, LiveCourseSocket.answers(sockets, LIVE_COURSE).get(0).get("is_correct"));
        LiveCourseSocket.setQuestion(sockets, LIVE_COURSE, "p501_2", "q501_1", 2);
        waitTicking(() -> texts(screen).contains(live.getString(R.string.question_result_wrong)));

        // Opened again: the pupil's answer stands.
        LiveCourseSocket.setQuestion(sockets, LIVE_COURSE, "p501_2", "q501_1", 1);
        // Reopening after an answer goes straight to the waiting text; a new pick brings no post
        // button, and the server still holds one answer.
        waitTicking(() -> texts(screen).contains(live.getString(R.string.question_wait_result)));
        tap(row(withText(screen, "cow")));
        assertNull(postButton(live));
        assertEquals(1, LiveCourseSocket.answers(sockets, LIVE_COURSE).size());
    }

    @Test
    public void aClosedQuestionLeavesTheChatInputInSight() {
        LiveVipCourseActivity live = enterClass();
        ViewGroup area = live.findViewById(R.id.fl_expanded_root);
        LiveCourseSocket.showPage(sockets, LIVE_COURSE, 2);
        waitTicking(() -> ((ViewPager) live.findViewById(R.id.view_pager_ppt)).getCurrentItem() == 1);
        LiveCourseSocket.setQuestion(sockets, LIVE_COURSE, "p501_2", "q501_1", 1);
        // Waits until the question view is the expanded area's single child.
        waitTicking(() -> postButton(live) != null && area.getChildCount() == 1);
        // The pupil closes the question: it goes back on its page.
        tap(area.findViewById(R.id.view_arrow));
        // The arrow moves the question back onto its page, leaving the area empty.
        waitTicking(() -> area.getChildCount() == 0);
        tap(live.findViewById(R.id.tab_chart));
        // Rows of the screen each takes (the pager's pages sit side by side, so only heights count).
        int[] input = new int[2];
        // getLocationOnScreen fills [x, y]; only index 1, the top, is compared.
        int[] empty = new int[2];
        View edit = find(live.getWindow().getDecorView(), ChartLayout.class).findViewById(R.id.edit_text);
        edit.getLocationOnScreen(input);
        area.getLocationOnScreen(empty);
        assertTrue(edit.isShown() && edit.getHeight() > 0);
        // Two vertical ranges overlap when each starts before the other ends; for example, an
        // input at 1500 with height 100 and an area at 1400 with height 200 overlap, since 1400 <
        // 1600 and 1500 < 1600.
        assertFalse("the empty question area covers the chat input", area.isShown()
                && empty[1] < input[1] + edit.getHeight() && input[1] < empty[1] + area.getHeight());
    }

    @Test
    public void aSlidePictureSitsAtItsDesignPlace() {
        // The class shows the slides of ppt_500.json: its second page's picture is at x 100, 600 wide, of 800.
        withCourse(LIVE_COURSE, course -> {
            ((List<Map<String, Object>>) course.get("chapter")).get(0).put("source_path", "/files/live/ppt_500.json");
            // Under the store's lock, the live course takes the slides of course 502, so the
            // classroom draws ppt_500.json's pages.
            course.put("slides", LiveRoutes.course(backend.store(), ENDED_WITH_HOMEWORK).get("slides"));
        });
        LiveVipCourseActivity live = enterClass();
        ViewPager slides = live.findViewById(R.id.view_pager_ppt);
        LiveCourseSocket.showPage(sockets, LIVE_COURSE, 2);
        waitTicking(() -> slides.getCurrentItem() == 1);
        // The second page lies one pager width along (the pager scrolls to it as it draws).
        View page = null;
        // Pages sit side by side at index times width, so the child whose left edge equals one
        // pager width is page index 1, whatever the child order.
        for (int i = 0; i < slides.getChildCount(); i++) {
            if (slides.getChildAt(i).getLeft() == slides.getWidth()) {
                page = slides.getChildAt(i);
            }
        }
        Image picture = find(page, Image.class);
        // Design coordinates span 800 units; a 1080-pixel pager gives scale 1.35, so the picture
        // must start at 135 and be 810 wide, with the int cast truncating.
        float scale = slides.getWidth() / 800F;
        assertEquals((int) (100 * scale), picture.getLeft());
        assertEquals((int) (600 * scale), picture.getWidth());
        assertTrue(picture.getRight() <= slides.getWidth());
    }

    @Test
    public void theEndOfTheClassAsksForARating() {
        LiveVipCourseActivity live = enterClass();
        // Status 3 ends the class: the state label reads course-end and the rating dialog opens.
        LiveCourseSocket.push(sockets, LIVE_COURSE, "course_status", Json.obj("status", 3, "route", "Tencent"));
        waitTicking(() -> showing(AssessDialog.class) != null);
        assertEquals(live.getString(R.string.course_end), text(live, R.id.course_state));
        AssessDialog rate = showing(AssessDialog.class);
        tap(rate.findViewById(R.id.iv_level3));
        tap(rate.findViewById(R.id.post));
        // shown(..., false) finds the done dialog even if it has already closed, while the rating
        // dialog must be gone.
        waitTicking(() -> shown(AssessDoneDialog.class, false) != null && !rate.isShowing());
        // The server's last stored assessment must be for this course, carrying the tapped level
        // 3.
        Map<String, Object> stored = lastAssessment();
        assertEquals(LIVE_COURSE, LiveRoutes.toLong(stored.get("course_id")));
        assertEquals(3, ((Number) stored.get("level")).intValue());
        assertEquals(9001L, LiveRoutes.toLong(stored.get("assessee_id")));
        assertEquals(20001, ((Number) stored.get("type")).intValue());
    }

    @Test
    public void likesAndTheRaisedHandFollowTheServer() {
        LiveVipCourseActivity live = enterClass();
        // A like from the server lifts the gold medals from the seeded 2 to 3.
        LiveCourseSocket.like(sockets, LIVE_COURSE, 1);
        waitTicking(() -> text(live, R.id.tv_goldmedal).equals("x3"));

        View hand = live.findViewById(R.id.iv_hand_up);
        tap(hand);
        // The button disables on the tap, before the server answers; it re-enables only after a
        // student_status push with hand_status 0.
        assertFalse(hand.isEnabled());
        waitTicking(() -> handStatus() == 1);
        // The teacher lowers the hand.
        LiveCourseSocket.push(sockets, LIVE_COURSE, "student_status", Json.obj("id", 1, "student_id", 1,
                "user_status", 1, "audio_status", 1, "hand_status", 0, "like_number", 3, "video_status", 1));
        waitTicking(hand::isEnabled);
    }

    @Test
    public void aSessionTheServerRefusesShowsTheErrorAndBackLeavesAtOnce() {
        // The intent is taken while the token is valid, because the detail screen needs it;
        // revoking the token afterwards makes the classroom's own requests fail.
        Intent intent = classIntent();
        backend.store().revokeToken(CommonParams.getToken());
        LiveVipCourseActivity live = Robolectric.buildActivity(LiveVipCourseActivity.class, intent).setup().get();
        waitTicking(() -> live.getWindow().getDecorView().findViewById(R.id.image_bg) != null);
        live.onBackPressed();
        assertTrue(live.isFinishing());
        // Passes when no dialog was shown or the latest one is not showing, so back left without
        // the exit question.
        assertTrue("no exit question", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Reads student 1's hand_status from the server's class state under the store lock; the array
     * carries the value out of the lambda.
     */
    private int handStatus() {
        int[] status = new int[1];
        withCourse(LIVE_COURSE, course -> {
            Map<String, Object> students = (Map<String, Object>) LiveRoutes.classState(course).get("students");
            status[0] = ((Number) ((Map<String, Object>) students.get("1")).get("hand_status")).intValue();
        });
        return status[0];
    }

    private Map<String, Object> lastAssessment() {
        // Holds the store lock while reading the assessment list and returns its last entry; an
        // empty list would throw.
        synchronized (backend.store()) {
            List<Map<String, Object>> all = (List<Map<String, Object>>) backend.store().section("live_assessments");
            return all.get(all.size() - 1);
        }
    }
}
