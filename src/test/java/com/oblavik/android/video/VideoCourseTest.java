/*
 * Drives the lesson screen of a video course end to end, against the course data the backend
 * serves for a logged-in pupil. Each test opens the activity with a bag id and title, waits on the
 * lesson list, the panel over the player and the player's play-state string, and lets the app
 * clock run with advance. Saved progress is written beforehand through the progress API, and the
 * course is read back through the course API to check what the screen posted. The time assertions
 * depend on lesson lengths of 8, 10 and 12 seconds, which the play-state strings show.
 */
package com.oblavik.android.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.activity.VideoCourseActivity;
import com.oblavik.android.api.interfaces.video.ApiUpdateProgress;
import com.oblavik.android.api.interfaces.video.ApiVideoCourse;
import com.oblavik.android.api.model.video.VideoCourseData;
import com.oblavik.android.dialog.NetErrorDialog;
import com.oblavik.android.view.CountDownView;
import com.oblavik.lib.network.RetrofitHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts with loginAsPupil, because the course and progress calls are made for that
 * pupil.
 */
public class VideoCourseTest extends VideoAreaTest {

    private ActivityController<VideoCourseActivity> open(String bagId, String title) {
        Intent intent = new Intent(app, VideoCourseActivity.class)
                .putExtra("key_data", bagId).putExtra("key_title", title);
        // setup() takes the activity through create, start, resume and visible, so it is on screen
        // and has started loading when this returns.
        return Robolectric.buildActivity(VideoCourseActivity.class, intent).setup();
    }

    /** The course as the stand-in now holds it for the pupil. */
    private VideoCourseData course(String bagId) {
        try {
            // A synchronous call, which reads the course on each poll of waitFor until the posted
            // value shows up.
            return RetrofitHelper.create(ApiVideoCourse.class).getVideoCourseData(bagId).execute().body().getData();
        } catch (IOException e) {
            // A network failure becomes an AssertionError, so it fails the test instead of being
            // swallowed by the caller.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aLessonPlaysItsProgressIsPostedAndShownAndTheFinishedLessonIsMarkedDone() throws Exception {
        loginAsPupil();
        ActivityController<VideoCourseActivity> controller = open("vb1", "Phonics Starter");
        VideoCourseActivity activity = controller.get();
        RecyclerView lessons = activity.findViewById(R.id.rv);
        waitForRow(lessons, "Lesson 1 Letters A to D");
        // Lessons not yet played show the not-studied status; scrolling to lesson 3 also checks
        // that rows beyond the first screen are reached.
        assertTrue(texts(waitForRow(lessons, "Lesson 3 Letters I to L")).contains("未学习"));
        View panel = activity.findViewById(R.id.video_handle_root);
        assertTrue(texts(panel).contains("Lesson 1 Letters A to D"));

        // The clarity picked in the controller is posted and the lesson plays on in it.
        TXCloudVideoView video = activity.findViewById(R.id.video);
        activity.findViewById(R.id.route).performClick();
        waitForRow(activity.findViewById(R.id.route_list), "HD").performClick();
        // The new clarity counts as posted only once the course reads back HD, and the player must
        // then reload at 0:00 of the 8 s lesson.
        waitFor(() -> "HD".equals(course("vb1").getVideoInfo().getClarity()));
        waitForPlayer(video, "lesson1_hd.mp4\n0:00 / 0:08");

        panel.findViewById(R.id.bt).performClick();
        // The play-state string begins with a marker only while it plays, so this waits for
        // playback to really start.
        waitFor(() -> video.getPlayState().toString().startsWith("\u25B6"));
        // 3000 ms into an 8 s lesson puts the current time at 00:03 and leaves the total at 00:08.
        advance(3000);
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.time_current)).getText().toString());
        assertEquals("00:08", ((TextView) activity.findViewById(R.id.time)).getText().toString());

        // At the end the lesson is reported done, its row and the course progress say so, and
        // the next lesson is offered.
        advance(5000);
        // 3 s plus 5000 ms reaches the 8 s end; the row is looked up again because finishing
        // rebuilds the list.
        waitFor(() -> texts(waitForRow(lessons, "Lesson 1 Letters A to D")).contains("已完成"));
        View done = waitForRow(lessons, "Lesson 1 Letters A to D");
        assertEquals(View.VISIBLE, done.findViewById(R.id.finished).getVisibility());
        // One of three lessons done: 1 / 3 shown as 33%.
        assertEquals("Done 33%", ((TextView) activity.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("1/3 done", ((TextView) activity.findViewById(R.id.tv_progress_2)).getText().toString());
        assertEquals("已完成", course("vb1").getLessons().get(0).getStatus());
        // The panel button turns into the countdown that leads to the next lesson.
        assertTrue(panel.findViewById(R.id.bt) instanceof CountDownView);

        // The next lesson starts by itself; leaving the screen posts where it got to.
        advance(5000);
        // After the 5000 ms countdown lesson 2 loads in HD, the clarity picked earlier, from 0:00
        // of its 10 s.
        waitForPlayer(video, "lesson2_hd.mp4\n0:00 / 0:10");
        assertTrue(video.getPlayState().toString().startsWith("\u25B6"));
        advance(4000);
        // Destroying the activity is what posts the position, so the poll below waits for at least
        // the 4 s played.
        controller.pause().stop().destroy();
        waitFor(() -> course("vb1").getVideoInfo().getProgress() >= 4);
        assertEquals("vl12", course("vb1").getVideoInfo().getId());
    }

    /** Saves a position in a lesson, as leaving the screen in an earlier visit did. */
    private void watched(String bagId, String lessonId, int seconds) throws Exception {
        // The trailing 0 is passed as the API takes it; the call is synchronous, so the progress
        // is saved before the activity opens.
        RetrofitHelper.create(ApiUpdateProgress.class).updateProgress(bagId, lessonId, seconds, 0).execute();
    }

    @Test
    public void theFirstPanelFollowsTheSavedProgress() throws Exception {
        loginAsPupil();
        // 5 s of the 8 s lesson 1, so the panel offers to continue from 0:05.
        watched("vb1", "vl11", 5);
        VideoCourseActivity activity = open("vb1", "Phonics Starter").get();
        View panel = activity.findViewById(R.id.video_handle_root);
        TXCloudVideoView video = activity.findViewById(R.id.video);
        waitFor(() -> texts(panel).contains("Last studied: Lesson 1 Letters A to D"));
        assertTrue(texts(panel).contains(activity.getString(R.string.video_play_continue)));
        waitForPlayer(video, "0:05 / 0:08");
        panel.findViewById(R.id.bt).performClick();
        // Playing on from 0:05 for 1000 ms gives 00:06.
        advance(1000);
        assertEquals("00:06", ((TextView) activity.findViewById(R.id.time_current)).getText().toString());

        // A lesson watched to its end offers to watch it again from the start.
        watched("vb1", "vl12", 10);
        // The newest save is lesson 2 at 10 s of 10, its full length, so reopening offers a replay
        // that starts at 0:00.
        activity = open("vb1", "Phonics Starter").get();
        View replay = activity.findViewById(R.id.video_handle_root);
        waitFor(() -> texts(replay).contains(app.getString(R.string.video_play_replay)));
        assertTrue(texts(replay).contains("Lesson 2 Letters E to H"));
        TXCloudVideoView again = activity.findViewById(R.id.video);
        waitForPlayer(again, "0:00 / 0:10");
    }

    @Test
    public void aLessonEndsOnTheReplayPanelWhenTheNextIsUnpublishedOrTheCountdownIsStopped() throws Exception {
        loginAsPupil();
        // 10 s of the 12 s lesson 3, so 2000 ms of play reaches its end.
        watched("vb1", "vl13", 10);
        VideoCourseActivity activity = open("vb1", "Phonics Starter").get();
        View panel = activity.findViewById(R.id.video_handle_root);
        TXCloudVideoView video = activity.findViewById(R.id.video);
        waitForPlayer(video, "0:10 / 0:12");
        panel.findViewById(R.id.bt).performClick();
        advance(2000);
        // Lesson 4 is unpublished, so the end of lesson 3 lands on the replay panel instead of a
        // countdown.
        waitFor(() -> texts(panel).contains(app.getString(R.string.video_play_replay)));
        assertTrue(texts(panel).contains("Lesson 3 Letters I to L"));
        // The ended lesson is still reported done on the server.
        waitFor(() -> "已完成".equals(course("vb1").getLessons().get(2).getStatus()));

        // Lesson 1 is followed by lesson 2, but stopping the countdown stays on lesson 1.
        watched("vb1", "vl11", 7);
        activity = open("vb1", "Phonics Starter").get();
        View next = activity.findViewById(R.id.video_handle_root);
        TXCloudVideoView first = activity.findViewById(R.id.video);
        // 7 s of 8, so 1000 ms of play ends lesson 1 and starts a countdown from 5.
        waitForPlayer(first, "0:07 / 0:08");
        next.findViewById(R.id.bt).performClick();
        advance(1000);
        waitFor(() -> texts(next).contains(app.getString(R.string.video_auto_next_countdown, 5)));
        // A tap on the countdown stops it; the panel turns to replay at once.
        next.findViewById(R.id.bt).performClick();
        assertTrue(texts(next).contains(app.getString(R.string.video_play_replay)));
        // 6000 ms outlasts the 5 s countdown, proving lesson 2 never loads and lesson 1 stays in
        // its default SD.
        advance(6000);
        assertTrue(first.getPlayState().toString().contains("lesson1_sd.mp4"));
        assertTrue(texts(next).contains("Lesson 1 Letters A to D"));
    }

    @Test
    public void rebuiltLessonRowsKeepOnlyTheirOwnDimmingAndTap() throws Exception {
        loginAsPupil();
        VideoCourseActivity activity = open("vb1", "Phonics Starter").get();
        RecyclerView lessons = activity.findViewById(R.id.rv);
        waitForRow(lessons, "Lesson 2 Letters E to H").performClick();
        TXCloudVideoView video = activity.findViewById(R.id.video);
        waitForPlayer(video, "lesson2_sd.mp4");
        // Scrolling back makes the list rebind recycled rows, where state left over from another
        // lesson would show.
        lessons.scrollToPosition(0);
        for (String title : new String[]{"Lesson 1 Letters A to D", "Lesson 2 Letters E to H", "Lesson 3 Letters I to L", "Lesson 4 Letters M to P"}) {
            View row = waitForRow(lessons, title);
            boolean unpublished = title.startsWith("Lesson 4");
            boolean playing = title.startsWith("Lesson 2");
            // Only the unpublished lesson 4 is dimmed to half alpha, the others stay fully opaque.
            assertEquals(title, unpublished ? 0.5f : 1f, row.getAlpha(), 0f);
            // A row can be tapped only if it is published and not the lesson now playing.
            assertEquals(title, !unpublished && !playing, row.hasOnClickListeners());
        }
    }

    @Test
    public void anOfflineLoadFailureOffersARetryThatLoadsTheCourse() throws Exception {
        loginAsPupil();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the load fails offline and the network-error dialog appears.
        shadowOf(network).setActiveNetworkInfo(null);
        VideoCourseActivity activity = open("vb1", "Phonics Starter").get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetErrorDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();

        // The network is restored before the retry, so the retried load can succeed.
        shadowOf(network).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.bt).performClick();
        // The retry closes the dialog at once, before the list fills.
        assertFalse(dialog.isShowing());
        waitForRow(activity.findViewById(R.id.rv), "Lesson 1 Letters A to D");
    }

    @Test
    public void aProgressThatCannotBeSavedIsToldAndAMissingCourseIsAnError() throws Exception {
        loginAsPupil();
        watched("vb1", "vl11", 7);
        VideoCourseActivity activity = open("vb1", "Phonics Starter").get();
        TXCloudVideoView video = activity.findViewById(R.id.video);
        waitForPlayer(video, "0:07 / 0:08");
        activity.findViewById(R.id.video_handle_root).findViewById(R.id.bt).performClick();
        // Stopping the backend after playback starts makes the next periodic progress post fail,
        // which the toast reports.
        backend.stop();
        advance(1000);
        waitFor(() -> "播放进度保存失败！".equals(ShadowToast.getTextOfLatestToast()));

        // An empty bag id is rejected with the data-error toast.
        activity = open("", "Phonics Starter").get();
        assertEquals("数据错误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherClarityPlaysOnFromTheSamePlace() throws Exception {
        loginAsPupil();
        VideoCourseActivity activity = open("vb1", "Phonics Starter").get();
        TXCloudVideoView video = activity.findViewById(R.id.video);
        waitForPlayer(video, "0:00 / 0:08");
        activity.findViewById(R.id.video_handle_root).findViewById(R.id.bt).performClick();
        // 3000 ms of play, so the HD stream must resume at 0:03, not 0:00.
        advance(3000);
        activity.findViewById(R.id.route).performClick();
        waitForRow(activity.findViewById(R.id.route_list), "HD").performClick();
        waitForPlayer(video, "lesson1_hd.mp4\n0:03 / 0:08");
        // 3 s plus 2000 ms gives 00:05, and the clarity list has closed.
        advance(2000);
        assertTrue(video.getPlayState().toString(), video.getPlayState().toString().startsWith("\u25B6"));
        assertEquals("00:05", ((TextView) activity.findViewById(R.id.time_current)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.route_root).getVisibility());
    }

    @Test
    public void fullscreenHidesTheListAndBackReturnsToPortraitFirst() throws Exception {
        loginAsPupil();
        ActivityController<VideoCourseActivity> controller = open("vb1", "Phonics Starter");
        VideoCourseActivity activity = controller.get();
        waitForRow(activity.findViewById(R.id.rv), "Lesson 1 Letters A to D");
        activity.findViewById(R.id.fullscreen).performClick();
        // The click only requests landscape; Robolectric does not rotate, so the controller hands
        // over the new configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        controller.configurationChange(turned(activity, Configuration.ORIENTATION_LANDSCAPE));
        assertEquals(View.GONE, activity.findViewById(R.id.list_root).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(R.id.video_root).getLayoutParams().height);

        // In landscape, back requests portrait instead of finishing; only the second back, in
        // portrait, finishes.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        controller.configurationChange(turned(activity, Configuration.ORIENTATION_PORTRAIT));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_root).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The configuration of the screen turned to {@code orientation}, as Android hands it over. */
    private static Configuration turned(VideoCourseActivity activity, int orientation) {
        // A copy of the current configuration, so only the orientation differs from what the
        // activity already has.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        return config;
    }

    @Test
    public void aTapShowsTheControlsFor3sAndDraggingTheBarSeeks() throws Exception {
        loginAsPupil();
        VideoCourseActivity activity = open("vb1", "Phonics Starter").get();
        TXCloudVideoView video = activity.findViewById(R.id.video);
        waitForPlayer(video, "0:00 / 0:08");
        activity.findViewById(R.id.video_handle_root).findViewById(R.id.bt).performClick();
        View controls = activity.findViewById(R.id.controller);
        // Starting playback hides the controls until the video area is tapped.
        assertEquals(View.INVISIBLE, controls.getVisibility());
        activity.findViewById(R.id.video_root).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        SeekBar bar = activity.findViewById(R.id.seek_bar);
        // Half of the bar on an 8 s lesson seeks to 4 s; advance(0) only runs what is already due,
        // so 00:04 reflects the seek alone.
        drag(bar, 0.5f);
        advance(0);
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.time_current)).getText().toString());
        // One more second of play from 4 s gives 0:05.
        advance(1000);
        assertTrue(video.getPlayState().toString(), video.getPlayState().toString().contains("0:05 / 0:08"));
        // 0 + 1000 + 2000 ms makes 3 s since the tap, when the controls hide again.
        advance(2000);
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }
}
