/*
 * Tests of OpenliveActivity, the open live class screen, run against the HTTP backend plus a
 * socket server created before each test and stopped after it. Most tests fetch the class through
 * the app's own Retrofit API, so the intent carries the same OpenLiveClassInfo the course list
 * gets; others build one from JSON. OpenLiveSocket calls push room changes (live status, stream
 * status, liking). Tests then watch the video view's play-state text, controls, toasts and dialogs
 * while advancing the clock.
 */
package com.oblavik.android.video;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.api.interfaces.ApiGetOpenlive;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfo;
import com.oblavik.android.api.model.openlive.OpenLiveClassInfoList;
import com.oblavik.android.dialog.NetErrorDialog;
import com.oblavik.android.openlive.activity.OpenliveActivity;
import com.oblavik.lib.network.RetrofitHelper;
import com.google.gson.Gson;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.ui.widget.DanmakuView;
import standin.backend.OpenLiveRoutes;
import standin.socket.OpenLiveSocket;
import standin.socket.SocketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OpenLiveTest extends VideoAreaTest {

    private SocketServer sockets;

    @Before
    public void startSockets() throws Exception {
        // Each test gets its own socket server tied to the backend, and stopSockets closes it
        // afterwards.
        sockets = SocketServer.start(backend, 0);
    }

    @After
    public void stopSockets() {
        sockets.stop();
    }

    /** The class as the course list got it from the stand-in. */
    private OpenLiveClassInfo lesson(int liveId) throws Exception {
        // The call runs synchronously on the test thread. The unstarted and finished lists are
        // merged so that a class of either kind is found by its id.
        OpenLiveClassInfoList list = (OpenLiveClassInfoList) RetrofitHelper.create(ApiGetOpenlive.class)
                .getOpenliveList().execute().body().getData();
        List<OpenLiveClassInfo> all = new ArrayList<>(list.getUnstarted());
        all.addAll(list.getFinished());
        for (OpenLiveClassInfo info : all) {
            if (info.getLiveId() == liveId) {
                return info;
            }
        }
        throw new AssertionError("no class " + liveId);
    }

    private OpenliveActivity open(int liveId) throws Exception {
        return open(lesson(liveId));
    }

    /**
     * The class info goes into key_data, and the activity is built and set up from that intent.
     */
    private OpenliveActivity open(OpenLiveClassInfo lesson) {
        Intent intent = new Intent(app, OpenliveActivity.class).putExtra("key_data", lesson);
        return Robolectric.buildActivity(OpenliveActivity.class, intent).setup().get();
    }

    private static List<String> danmaku(DanmakuView view) {
        List<String> texts = new ArrayList<>();
        // Only the danmaku visible right now are collected, with their texts trimmed.
        for (BaseDanmaku d : view.getCurrentVisibleDanmakus().getCollection()) {
            texts.add(d.text.toString().trim());
        }
        return texts;
    }

    @Test
    public void aLiveClassPlaysAndTakesChatAndLikes() throws Exception {
        LoginData pupil = loginAsPupil();
        OpenliveActivity activity = open(102);
        // Authenticated and initialised: the live stream plays, the counts come from the room.
        waitFor(() -> activity.findViewById(R.id.video_view) != null);
        TXCloudVideoView video = activity.findViewById(R.id.video_view);
        // The play state must start with "live " and end with the path of class 102's stream file.
        waitFor(() -> video.getPlayState().toString().startsWith("live ")
                && video.getPlayState().toString().endsWith("/files/openlive/live102.flv"));
        TextView likes = activity.findViewById(R.id.like_count);
        assertEquals("12", likes.getText().toString());

        // An empty message is ignored; a message sent shows in the list and as danmaku.
        EditText input = activity.findViewById(R.id.chat_input);
        View send = activity.findViewById(R.id.send);
        // This send happens with an empty input. The single message counted below shows that it
        // added nothing.
        send.performClick();
        input.setText("Hello teacher");
        send.performClick();
        // The input is cleared once a message is sent.
        assertEquals("", input.getText().toString());
        RecyclerView messages = activity.findViewById(R.id.message_list);
        String name = pupil.getEnglishName();
        // The chat row is the pupil's English name joined to the message text.
        waitForRow(messages, name + "：Hello teacher");
        assertEquals(1, messages.getAdapter().getItemCount());
        DanmakuView danmakuView = activity.findViewById(R.id.danmaku_view);
        assertEquals(List.of("Hello teacher"), danmaku(danmakuView));

        // A like raises the count and locks the button for 3 s.
        View like = activity.findViewById(R.id.like);
        like.performClick();
        // The time of the like is recorded so the 3 s lock is measured from it.
        long liked = SystemClock.uptimeMillis();
        assertFalse(like.isEnabled());
        waitFor(() -> "13".equals(likes.getText().toString()));
        // The new count is also saved in the store, so the like reached the backend.
        assertEquals(13, OpenLiveRoutes.lessonByLiveId(backend.store(), "102").get("like_count"));
        waitForRow(messages, activity.getString(R.string.liked_message, name));
        // Time moves to 10 ms short of 3 s after the like, when the button is still locked. The
        // next 10 ms reach 3000 ms and free it.
        advance(liked + 2990 - SystemClock.uptimeMillis());
        assertFalse(like.isEnabled());
        advance(10);
        assertTrue(like.isEnabled());
    }

    @Test
    public void aFinishedClassReplaysItsRecordAndOneWithoutRecordSaysEnded() throws Exception {
        loginAsPupil();
        OpenliveActivity activity = open(103);
        waitFor(() -> activity.findViewById(R.id.video_controller) != null);
        TXCloudVideoView video = activity.findViewById(R.id.video_view);
        // A recorded class plays its file, with the position and length "0:00 / 0:20" on a second
        // line of the play state.
        waitFor(() -> video.getPlayState().toString().endsWith("/files/openlive/record103.mp4\n0:00 / 0:20"));
        activity.findViewById(R.id.pause).performClick();
        advance(2000);
        // After the pause control is clicked and 2 s pass, the current time reads 00:02, so
        // playback ran for those two seconds.
        assertTrue(video.getPlayState().toString().startsWith("\u25B6"));
        assertEquals("00:02", ((TextView) activity.findViewById(R.id.time_current)).getText().toString());

        OpenliveActivity ended = open(104);
        TextView state = ended.findViewById(R.id.live_state);
        waitFor(() -> ended.findViewById(R.id.video_view) != null);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(app.getString(R.string.live_end), state.getText().toString());
        // Class 104 has no record: the screen shows live_end, and an empty play state means
        // nothing was played.
        assertEquals("", ((TXCloudVideoView) ended.findViewById(R.id.video_view)).getPlayState().toString());
    }

    @Test
    public void theRoomTurnsAWaitingClassLiveAndBackAndSwitchesLikingOff() throws Exception {
        loginAsPupil();
        OpenliveActivity activity = open(101);
        waitFor(() -> activity.findViewById(R.id.video_view) != null);
        TextView countdown = activity.findViewById(R.id.countdown);
        advance(1000);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The class starts about two hours ahead, and a tick may already have passed, so either
        // 2:00:00 or 1:59:ss is accepted.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("Starts in (2:00:00|1:59:\\d\\d)"));

        // The class goes live once live status 2 and stream status 1 are pushed: the live stream
        // plays and the countdown hides.
        OpenLiveSocket.setLiveStatus(sockets, 101, 2);
        OpenLiveSocket.setStreamStatus(sockets, 101, 1);
        TXCloudVideoView video = activity.findViewById(R.id.video_view);
        waitFor(() -> video.getPlayState().toString().equals("live " + lessonUrl("live101.flv")));
        assertEquals(View.GONE, countdown.getVisibility());

        // Stream status 2 pauses the player and shows the stream-waiting text.
        OpenLiveSocket.setStreamStatus(sockets, 101, 2);
        TextView state = activity.findViewById(R.id.live_state);
        waitFor(() -> video.getPlayState().toString().startsWith("paused "));
        assertEquals(app.getString(R.string.openlive_stream_waiting), state.getText().toString());

        View like = activity.findViewById(R.id.like);
        assertTrue(like.isEnabled());
        // Liking is switched off from the room alone, with no tap.
        OpenLiveSocket.setLikedEnable(sockets, 101, false);
        waitFor(() -> !like.isEnabled());
    }

    private String lessonUrl(String file) {
        return "http://127.0.0.1:" + backend.getPort() + "/files/openlive/" + file;
    }

    @Test
    public void withoutTheClassOrALoginTheScreenCloses() throws Exception {
        // Without a login, the screen finishes at once even with class data, and shows the
        // data_exception toast.
        OpenliveActivity noLogin = open(new Gson().fromJson("{\"live_id\":102,\"live_status\":2}", OpenLiveClassInfo.class));
        assertTrue(noLogin.isFinishing());
        assertEquals(app.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());

        loginAsPupil();
        // Logged in but with no key_data, the screen finishes as well.
        OpenliveActivity noClass = Robolectric.buildActivity(OpenliveActivity.class,
                new Intent(app, OpenliveActivity.class)).setup().get();
        assertTrue(noClass.isFinishing());
    }

    @Test
    public void aRefusedLoginIsTold() throws Exception {
        LoginData pupil = loginAsPupil();
        OpenLiveClassInfo lesson = lesson(102);
        // The token is revoked after the class is fetched, so only the room's authentication
        // fails. That failure is checked by the toast's literal text.
        backend.store().revokeToken(pupil.getToken());
        open(lesson);
        waitFor(() -> "\u8ba4\u8bc1\u5931\u8d25\uff01\u8bf7\u91cd\u8bd5\uff01".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnreachableClassServerShowsTheServerErrorAndBackLeaves() throws Exception {
        // Sockets stopped before opening leave the room unreachable. The server error shows, and a
        // single back press finishes the screen.
        sockets.stop();
        loginAsPupil();
        OpenliveActivity activity = open(102);
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains(app.getString(R.string.live_server_error)));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theControlsHideAfter3sAndFullscreenLeavesOnlyTheVideoUntilBack() throws Exception {
        loginAsPupil();
        OpenliveActivity activity = open(102);
        waitFor(() -> activity.findViewById(R.id.video_view) != null);
        View controls = activity.findViewById(R.id.controls);
        // Tapping the video area shows the controls, including the online count.
        activity.findViewById(R.id.video_area).performClick();
        advance(0);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertTrue(texts(controls).contains("1 online"));

        // Fullscreen turns the screen to landscape and hides the info, message list and bottom
        // bar. After 3000 ms the controls hide too.
        activity.findViewById(R.id.openlive_fullscreen).performClick();
        advance(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        for (int id : new int[]{R.id.info_root, R.id.message_list, R.id.bottom_bar}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        advance(3000);
        assertEquals(View.GONE, controls.getVisibility());

        // The first back press only leaves fullscreen. The second one finishes the screen.
        activity.onBackPressed();
        advance(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_list).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRoomThatNeverAnswersShowsTheNetworkDialogAfter20s() throws Exception {
        loginAsPupil();
        // No room answers for live id 999, so the network dialog must appear between 19.9 s and 20
        // s after opening.
        OpenliveActivity activity = open(new Gson().fromJson("{\"live_id\":999,\"live_status\":2}", OpenLiveClassInfo.class));
        advance(19900);
        assertFalse(ShadowDialog.getLatestDialog() instanceof NetErrorDialog);
        advance(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetErrorDialog && dialog.isShowing());
        // The dialog's button closes it and keeps the screen open.
        dialog.findViewById(R.id.bt).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
