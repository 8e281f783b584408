package com.oblavik.android;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblavik.android.activity.helper.level.LevelManager;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.api.interfaces.ApiLogin;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.cache.CacheManager;
import com.oblavik.lib.network.CommonParams;
import com.oblavik.lib.network.RetrofitHelper;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.quabevik.core.util.Md5;
import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.msc.helper.IseHelper;
import com.tordaro.lib.util.AppGlobals;
import com.tordaro.lib.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import standin.backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that drive the app against the stand-in backend: each test gets a fresh
 * backend on a free port, and the app points at it through its own debug setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static final String PUPIL = "13800000001";
    protected static final String PASSWORD = "123456";

    protected BackendServer backend;
    protected Class100App app;

    @Before
    public void startStandIn() throws Exception {
        backend = BackendServer.start(0, "stubs/standin/backend/seed.json");
        app = (Class100App) RuntimeEnvironment.getApplication();
        // The crash handler restarts the app with System.exit, which would end the test JVM.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // Robolectric keeps static singletons from earlier tests: start on this test's preferences.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppPreferences.init(app);
        CommonParams.setUserInfo("", "");
        // The level engine and the question cache are app-wide singletons: start without a package.
        CacheManager.release();
        LevelManager.getInstance().reset();
        AppGlobals.debug = true;
        AppPreferences.getInstance().setDebugMode(true);
        AppPreferences.getInstance().setDebugBaseUrl("http://127.0.0.1:" + backend.getPort());
        RetrofitHelper.init(app, ApiConfig.getApiRootUrl());
        // ButterKnife's click debouncer is off from a click until the main looper runs its
        // re-enable message; Robolectric drops that message when an earlier test ends right after
        // a click.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Robolectric connects no service by itself: give FileDownloader's service (the home
        // screen pre-downloads audio through it) its binder, as Android would when the app binds it.
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
        // Android keeps that service in a process of its own; here both sides share the message
        // flow, and the service has just taken it over: the app's side is its receiver.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    @After
    public void stopStandIn() {
        // Work the test left posted (a click's debounce reset among it) runs before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
        AppGlobals.debug = false;
        CommonParams.setUserInfo("", "");
    }

    /** Runs the main looper until the condition holds; replies arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts shown under the view (visible, not empty), in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /**
     * Prepares the speech engine as the home screen does on its start, and waits for its refusal:
     * without the vendor's certificate the engine is not created.
     */
    protected static void prepareSpeechEngine() {
        AtomicBoolean refused = new AtomicBoolean();
        IseHelperFactory.prepareCloud(new IseHelper.IseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onError() {
                refused.set(true);
            }

            @Override
            public void onComplete() {
            }
        });
        waitFor(refused::get);
    }

    /** Logs the seed pupil in, as the login screen does, and keeps the session in the app. */
    protected LoginData loginAsPupil() throws Exception {
        LoginData data = RetrofitHelper.create(ApiLogin.class)
                .getLoginResult(PUPIL, Md5.hex(PASSWORD)).execute().body().getData();
        app.setLoginData(data);
        return data;
    }
}
