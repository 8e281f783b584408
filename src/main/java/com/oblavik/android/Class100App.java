/*
 * Sets up the app's SDKs only in its main process and keeps the signed-in user's login data and
 * profile in memory for the activities. A static instance is set in onCreate. LeakCanary is
 * installed unless the code is running in its analyzer process. The current process name is then
 * looked up from /proc or ActivityManager: a name equal to the package name, or no name at all,
 * counts as the main process and triggers initSdks. mainProcess then decides whether the memory
 * callbacks trim Glide. setLoginData passes the login token on to preferences, the common request
 * parameters and push binding.
 */
package com.oblavik.android;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.squareup.leakcanary.LeakCanary;
import com.tordaro.analyse.Analyse;
import com.tordaro.lib.msc.IseHelperFactory;
import com.tordaro.lib.util.AppGlobals;
import com.tordaro.lib.util.AppPreferences;
import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.api.model.LoginData;
import com.oblavik.android.api.model.UserInfoData;
import com.oblavik.android.common.CrashHandler;
import com.oblavik.android.push.PushManager;
import com.oblavik.android.util.Analytics;
import com.oblavik.download.DownloadManager;
import com.oblavik.lib.network.CommonParams;
import com.oblavik.lib.network.RetrofitHelper;
import com.quabevik.core.util.Logger;
import com.quabevik.core.util.Prefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class Class100App extends Application {

    /**
     * Assigned at the start of onCreate, so getInstance returns null before the Application is
     * created.
     */
    private static Class100App instance;
    private LoginData loginData;
    private UserInfoData userInfo;

    /**
     * Stays false in LeakCanary's analyzer process because the branch that sets it never runs
     * there, so the memory callbacks leave Glide alone in that process.
     */
    private boolean mainProcess;

    /**
     * AppPreferences and AppGlobals are set up ahead of every other call here. RetrofitHelper gets
     * the application context and the API root URL from ApiConfig.
     */
    private void initSdks() {
        // 预注册Preference、初始化APP上下文
        AppPreferences.init(this);
        AppGlobals.init(this);
        initPush();
        // 初始化自定义数据分析
        Analyse.init(this);
        // Replaces the thread-wide default handler, but only in the main process, since initSdks
        // runs nowhere else.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // 初始化下载管理器
        DownloadManager.init(this);

        // 初始化讯飞语音
        IseHelperFactory.init(this);
        RetrofitHelper.init(getApplicationContext(), ApiConfig.getApiRootUrl());

        // 初始化数据统计
        Analytics.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // 只在非监控进程中初始化
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);

            String processName = getProcessName(this);
            // A null or empty name means both lookups in getProcessName failed. It is still
            // treated as the main process, so the SDKs are not left uninitialized.
            if (TextUtils.isEmpty(processName)) {
                mainProcess = true;  // 默认主进程
                initSdks();
            } else if (processName.equals(getPackageName())) {
                mainProcess = true;
                initSdks();
            } else {
                mainProcess = false;
            }
        }
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mainProcess) {
            // Forwards the trim level so Glide can shrink its caches. Limited to the main process,
            // where the SDKs were set up.
            Glide.get(this).trimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mainProcess) {
            Glide.get(this).clearMemory();
        }
    }

    private void initPush() {
        // 初始化push
        PushManager.initPush(this);
    }

    /**
     * The uid and token go into CommonParams before the check, so requests carry them even when
     * push binding is skipped.
     */
    public void setPushToken(String uid,String token) {
        CommonParams.setUserInfo(uid, token);

        // 绑定推送
        if (Prefs.getBoolean(this, "key_init_push", false)) {
            PushManager.bindUid(uid);
        } else {
            Logger.warn("Class100App", "setToken", "init push failed !!!");
        }
    }

    public static Class100App getInstance() {
        return instance;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    /**
     * loginData must not be null, because its getters are called directly below. The uid becomes a
     * string by concatenation, for example 42 becomes "42".
     */
    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;

        // 设置用户标签
        Analytics.setUserTags(loginData);
        AppPreferences.getInstance().setToken(loginData.getToken());
        new Prefs.Editor(this).begin().putString("key_un", loginData.getUsername()).apply();
        setPushToken("" + loginData.getUid(), loginData.getToken());
    }

    /** The profile the user center loaded last; null before. */
    public UserInfoData getUserInfo() {
        return userInfo;
    }

    /**
     * Keeps the latest profile. A profile is also a LoginData, so it stands as the login data from
     * then on (MainActivity refreshes its header from getLoginData); the token that requests carry
     * stays as setLoginData saved it.
     */
    public void saveUserInfo(UserInfoData userInfo) {
        this.userInfo = userInfo;
        this.loginData = userInfo;
    }

    /**
     * First reads the first line of /proc/<pid>/cmdline. Any Throwable there is swallowed and
     * leaves the name null, and the lookup then falls back to scanning the running processes for
     * this pid.
     */
    public static String getProcessName(Context cxt) {
        String processName = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // trim also drops the trailing NUL characters of cmdline, because it removes every
            // char up to U+0020.
            processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Throwable e) {
            // ignore
        }
        if (TextUtils.isEmpty(processName)) {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            // A null list gives a null result, which onCreate treats as the main process. A list
            // without this pid falls through and also returns null.
            if (runningApps == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
                if (proInfo.pid == android.os.Process.myPid()) {
                    return proInfo.processName;
                }
            }
        }
        return processName;
    }
}
