package com.oblavik.android.evaluation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import com.oblavik.android.MainActivity;
import com.oblavik.android.R;
import com.oblavik.android.StandInTest;
import com.oblavik.android.activity.resolve.AnswerCardManager;
import com.oblavik.android.activity.simpleevaluate.EnEvaluateHomeActivity;
import com.oblavik.android.api.interfaces.ApiEvaluateResolve;
import com.oblavik.android.api.interfaces.ApiLogin;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Md5;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the evaluation tests: the pupil logged in, the evaluation home reached from the
 * home screen's drawer, following the screens the app opens, and recording allowed to a speech
 * engine that refuses.
 */
public abstract class EvaluationTestBase extends StandInTest {

    /** What a speaking screen shows when its recording starts: the engine was not created. */
    protected static final String REFUSED = "评测引擎初始化失败，退出后重试";

    @Before
    public void setUpEvaluation() throws Exception {
        // Process-wide state that Robolectric keeps from earlier tests and a fresh app process
        // would not have: the answer cards.
        AnswerCardManager.getInstance().reset();
        // Robolectric's media player plays only clips it is told about: every clip lasts 2 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        loginAsPupil();
    }

    /** Opens the home screen and taps the drawer's English test row, as the pupil does. */
    protected EnEvaluateHomeActivity openEvaluationHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView functions = main.findViewById(R.id.rv_functions);
        String label = main.getString(R.string.english_evaluate);
        View row = null;
        for (int i = 0; i < functions.getChildCount(); i++) {
            TextView text = functions.getChildAt(i).findViewById(R.id.tv_text);
            if (label.contentEquals(text.getText())) {
                row = functions.getChildAt(i);
            }
        }
        assertNotNull("the drawer lists the English test", row);
        row.performClick();
        return follow(main, EnEvaluateHomeActivity.class);
    }

    /** Starts the screen the given one opened last, with its intent, and checks its class. */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was opened from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for a screen to open the next one (timers and replies), then starts that one. */
    protected <T extends Activity> T awaitNext(Activity from, Class<T> cls) {
        waitWithTimers(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, cls);
    }

    /** Like waitFor, and lets the app's delayed tasks come due meanwhile. */
    protected static void waitWithTimers(BooleanSupplier condition) {
        waitFor(() -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            advance(100);
            return false;
        });
    }

    /** Lets the app's delayed tasks (auto-advance, tip and warm-up timers) come due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the app's latest toast (a custom-view toast), or null. */
    protected static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the option at this position of a question screen's option list. */
    protected static void pick(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.getChildAt(position).performClick();
    }

    /** The content of the notice dialog the evaluation home shows. */
    protected static View notice(AppCompatActivity activity) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("notice") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("notice").getView();
    }

    /** Logs another seed user in, as the login screen does. */
    protected void loginAs(String phone) throws Exception {
        app.setLoginData(RetrofitHelper.create(ApiLogin.class)
                .getLoginResult(phone, Md5.hex(PASSWORD)).execute().body().getData());
    }

    /** The pupil lets the app record; the speech engine, prepared as the home screen does, refuses. */
    protected void allowRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prepareSpeechEngine();
    }

    /** The stand-in made no report in this test: no answers were posted. */
    protected static void assertNothingPosted() throws Exception {
        assertNull(RetrofitHelper.create(ApiEvaluateResolve.class).getEvaluateReport("R1001").execute().body().getData());
    }
}
