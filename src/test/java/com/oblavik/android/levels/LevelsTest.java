package com.oblavik.android.levels;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblavik.android.R;
import com.oblavik.android.StandInTest;
import com.oblavik.android.activity.StartLevelTipsActivity;
import com.oblavik.android.activity.StartPracticeActivity;
import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.activity.levelreport.LevelReportActivity;
import com.oblavik.android.api.interfaces.ApiBags;
import com.oblavik.android.api.model.PackageData;
import com.oblavik.android.api.model.ReportLevelData;
import com.oblavik.android.api.model.Result;
import com.oblavik.android.view.BackPopupDialog;
import com.oblavik.android.view.TagGroup;
import com.oblavik.lib.network.RetrofitHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the practice-level tests: the seed pupil logged in, a fresh level engine and question
 * cache, audio playable, the microphone and storage granted, and helpers that walk the screens
 * the way the program opens them.
 */
public abstract class LevelsTest extends StandInTest {

    /** The screens opened by following the app, to run their lifecycle. */
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The stand-in's level report, which scores what it has of an attempt. */
    interface Reports {
        @FormUrlEncoded
        @POST("report/level")
        Call<Result<ReportLevelData>> report(@retrofit2.http.Field("answer_id") String answerId);
    }

    @Before
    public void startLevels() throws Exception {
        loginAsPupil();
        // The click guard keeps an earlier test's last click time, on a clock that starts again.
        setStatic(butterknife.a.a.class, "a_4", 0L);
        // Frames run when the test lets time pass, as on a device, instead of each frame moving
        // the clock on (which makes a running animation race the clock ahead of the network).
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void runFrames() {
        ShadowChoreographer.setPaused(false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The pupil's package with this id, as the home list serves it. */
    protected PackageData bag(String id) throws Exception {
        for (PackageData data : RetrofitHelper.create(ApiBags.class).getPackageResult(0).execute().body().getData()) {
            if (id.equals(data.getId()) && data.getType() != 4) {
                return data;
            }
        }
        throw new AssertionError("no bag " + id);
    }

    /** Taps a task card: the package goes to the level engine and the practice screen opens. */
    protected StartPracticeActivity openPractice(String bagId) throws Exception {
        LevelManager.getInstance().setPackageData(bag(bagId));
        return Robolectric.buildActivity(StartPracticeActivity.class,
                new Intent(app, StartPracticeActivity.class)).setup().get();
    }

    /** The view of a row of a list, scrolled into sight and laid out. */
    protected static View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
        }
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static long lastTap;

    /**
     * Taps a view once the user can see it (laid out in a shown window), over half a second
     * after the last tap: the app's click guards drop quicker taps, as a pupil's would not come.
     */
    protected static void click(View view) {
        await(view::isShown);
        pause(lastTap + 600 - System.currentTimeMillis());
        lastTap = System.currentTimeMillis();
        assertTrue(view.performClick());
    }

    /** Scrolls a row of a list into sight and taps it once it is laid out and shown. */
    protected static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && holder.itemView.isShown();
        });
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Opens the screen that the app last started, with the intent it started it with. */
    protected <A extends Activity> A follow(Class<A> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        ActivityController<A> controller = Robolectric.buildActivity(expected, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Android takes a finished screen through pause, stop and destroy. */
    protected void closeFinished(Activity activity) {
        assertTrue(activity.isFinishing());
        controllers.remove(activity).pause().stop().destroy();
    }

    /** Waits until the app starts the next screen and opens it. */
    protected <A extends Activity> A waitAndFollow(Class<A> expected) {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return follow(expected);
    }

    /**
     * Waits for the condition while the main thread's clock runs on, so that work the app posts
     * with a delay (the downloader's deliveries, animations, timeouts) happens meanwhile.
     */
    protected static void await(BooleanSupplier condition) {
        waitFor(() -> {
            advance(20);
            return condition.getAsBoolean();
        });
    }

    /**
     * Taps a level on the practice screen, waits for its questions and audio, runs the countdown
     * and opens the level's question screen.
     */
    protected <A extends Activity> A startLevel(StartPracticeActivity practice, int position, Class<A> screen) {
        clickRow(practice.findViewById(R.id.rv), position);
        StartLevelTipsActivity tips = waitAndFollow(StartLevelTipsActivity.class);
        await(() -> !LevelManager.getInstance().getHelper().getAnswerId().isEmpty());
        advance(3000);
        assertTrue("countdown at " + text(tips, R.id.tv_left_time), tips.isFinishing());
        return waitAndFollow(screen);
    }

    /** The package lets its levels be taken in any order (its seed's block off). */
    @SuppressWarnings("unchecked")
    protected void unblock(String bagId) {
        for (Map<String, Object> bag : (List<Map<String, Object>>) backend.store().section("bags")) {
            if (bagId.equals(bag.get("id"))) {
                bag.put("block", 0);
            }
        }
    }

    /** Taps the screen's back arrow and returns the back menu it shows. */
    protected static Dialog backMenu(Activity screen) {
        click(screen.findViewById(R.id.iv_top_state));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof BackPopupDialog);
        assertTrue(menu.isShowing());
        return menu;
    }

    /**
     * Taps record on a speaking screen: the speech engine's refusal is shown and the stand-in
     * stores no answer (its score of the attempt stays at this); then the back menu still exits.
     */
    protected void recordIsRefused(Activity screen, View record, int score) throws Exception {
        click(record);
        await(() -> "评测引擎初始化失败，退出后重试".equals(toast()));
        assertEquals(score, RetrofitHelper.create(Reports.class)
                .report(LevelManager.getInstance().getHelper().getAnswerId()).execute().body().getData().getScore());
        click(backMenu(screen).findViewById(R.id.bt_exit));
        closeFinished(screen);
    }

    /** Taps the choices with these texts in turn, each filling the current blank. */
    protected static void fill(TagGroup choices, String... texts) {
        for (String text : texts) {
            TagGroup.TagView choice = null;
            for (int i = 0; i < choices.getChildCount(); i++) {
                TagGroup.TagView tag = choices.getTagAt(i);
                if (tag.getText().toString().equals(text) && tag.getLinkedTag() == null) {
                    choice = tag;
                }
            }
            TagGroup.TagView tag = choice;
            // the choices take one tap per 100 ms
            await(() -> {
                if (tag.getLinkedTag() == null) {
                    tag.performClick();
                }
                return tag.getLinkedTag() != null;
            });
        }
    }

    /** Opens the level report the question screen started and waits for its score. */
    protected LevelReportActivity report() {
        LevelReportActivity report = waitAndFollow(LevelReportActivity.class);
        await(() -> report.findViewById(R.id.tv_score) != null);
        return report;
    }

    /** The pupil takes a moment before the next tap (some click guards count real time). */
    protected static void pause(long ms) {
        if (ms <= 0) {
            return;
        }
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Lets this much time pass on the main thread, in frame-sized steps so that work posted by
     * earlier work (countdown ticks, animation frames) runs on time too.
     */
    protected static void advance(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms - t)));
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (CommonToast's own view, or a plain toast). */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        if (view != null && view.findViewById(R.id.tv_toast) != null) {
            return ((TextView) view.findViewById(R.id.tv_toast)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
