package com.oblavik.android.live;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.oblavik.android.R;
import com.oblavik.android.live_course.activity.CourseDetailActivity;
import com.oblavik.android.live_course.activity.LiveVipCourseActivity;
import com.oblavik.android.live_course.view.ChartLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.backend.Json;
import standin.socket.LiveCourseSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveClassroomTest extends LiveTestBase {

    /** Enters the live course from its detail screen, as the pupil does, and waits for the class state. */
    private LiveVipCourseActivity enterClass() {
        CourseDetailActivity detail = openDetail(LIVE_COURSE, "", "Unit 3 Animals", "Ms. Wang", 3101).get();
        waitFor(() -> text(detail, R.id.bt_operate).equals(detail.getString(R.string.enter_class)));
        tap(detail.findViewById(R.id.bt_operate));
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(LiveVipCourseActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<LiveVipCourseActivity> controller =
                Robolectric.buildActivity(LiveVipCourseActivity.class, started[0]).setup();
        LiveVipCourseActivity live = controller.get();
        // The class state (init) arrives: the gold medal count of the pupil (2 in the seed).
        waitTicking(() -> text(live, R.id.tv_goldmedal).equals("x2"));
        return live;
    }

    @Test
    public void theClassFollowsTheTeacherTakesAnAnswerChatsAndAsksBeforeLeaving() {
        LiveVipCourseActivity live = enterClass();
        assertEquals("Unit 3 Animals", text(live, R.id.title));
        ViewPager slides = live.findViewById(R.id.view_pager_ppt);
        assertEquals(4, slides.getAdapter().getCount());
        assertEquals(0, slides.getCurrentItem());

        // The teacher turns to the question page and opens the question.
        LiveCourseSocket.showPage(sockets, LIVE_COURSE, 2);
        waitTicking(() -> slides.getCurrentItem() == 1);
        LiveCourseSocket.setQuestion(sockets, LIVE_COURSE, "p501_2", "q501_1", 1);
        ViewGroup postRoot = live.findViewById(R.id.iv_post_answer);
        // The question opens in the expanded area above the slides.
        View screen = live.getWindow().getDecorView();
        waitTicking(() -> postRoot.getChildCount() == 1 && postRoot.getChildAt(0).getVisibility() == View.VISIBLE
                && texts(live.findViewById(R.id.fl_expanded_root)).contains(live.getString(R.string.question_started)));
        View post = postRoot.getChildAt(0);
        assertFalse("nothing picked yet", post.isEnabled());
        tap(row(withText(screen, "cow")));
        assertTrue(post.isEnabled());
        tap(post);
        waitTicking(() -> !LiveCourseSocket.answers(sockets, LIVE_COURSE).isEmpty());
        Map<String, Object> answer = LiveCourseSocket.answers(sockets, LIVE_COURSE).get(0);
        assertEquals("q501_1", answer.get("question_id"));
        assertEquals("o501_2", answer.get("option_id"));
        assertEquals("B", answer.get("answer_label"));
        assertEquals(1, answer.get("is_correct"));
        waitTicking(() -> texts(screen).contains(live.getString(R.string.question_wait_result)));
        LiveCourseSocket.setQuestion(sockets, LIVE_COURSE, "p501_2", "q501_1", 2);
        waitTicking(() -> texts(screen).contains(live.getString(R.string.question_result_right)));

        // Chat: the pupil sends, the teacher answers; both show in the list.
        tap(live.findViewById(R.id.tab_chart));
        ChartLayout chat = find(screen, ChartLayout.class);
        ((EditText) chat.findViewById(R.id.edit_text)).setText("Hello teacher");
        tap(chat.findViewById(R.id.bt_send));
        waitTicking(() -> !LiveCourseSocket.messages(sockets, LIVE_COURSE).isEmpty());
        assertEquals("Hello teacher", LiveCourseSocket.messages(sockets, LIVE_COURSE).get(0).get("msg"));
        assertEquals(1, ((Number) LiveCourseSocket.messages(sockets, LIVE_COURSE).get(0).get("sender_id")).intValue());
        LiveCourseSocket.push(sockets, LIVE_COURSE, "chat_message", Json.obj("roomid", LIVE_COURSE,
                "msg", "Hello Tom", "sender_id", 9001, "sender_name", "Ms. Wang", "sender_avatar", ""));
        waitTicking(() -> texts(chat.findViewById(R.id.rv)).containsAll(List.of("Hello teacher", "Hello Tom")));

        // Leaving asks first.
        live.onBackPressed();
        android.app.Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        tap(exit.findViewById(R.id.bt_continue));
        assertFalse(exit.isShowing());
        assertFalse(live.isFinishing());
        live.onBackPressed();
        tap(exit.findViewById(R.id.bt_exit));
        assertTrue(live.isFinishing());
    }
}
