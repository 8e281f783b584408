/*
 * Holds process-wide app values in static fields that init fills from a Context: the application
 * context, the cache directory and the version code and name. getStatusBarHeight and getChannel
 * compute their values on the first successful call and keep them in private statics. init must
 * run before the public fields are read. getChannel also relies on AppPreferences.init having run,
 * since it reads and writes through AppPreferences.getInstance().
 */
package com.tordaro.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class AppGlobals {

    public static Context appContext;

    public static String versionName;

    public static int versionCode;

    /**
     * 外部存储或者本地缓存目录，默认为外部存储卡中的缓存路径
     */
    public static String cacheDir;

    /**
     * 标识缓存目录载于外部存储卡上
     */
    public static boolean cacheOnExternal;

    public static boolean debug = false;

    /**
     * Computed once at class load from debug's initial value, so it starts true; assigning debug
     * later does not change it.
     */
    public static boolean release = !debug;

    /**
     * Zero means not yet known; only a positive height is stored here.
     */
    private static int statusBarHeight = 0;

    private static String cachedChannel;

    public static void init(Context context) {
        // Storing the application context rather than the passed one keeps this static field from
        // referencing a shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
        cacheDir = resolveCacheDir(context);

        PackageInfo packageInfo;
        // If the package lookup fails, versionCode stays 0 and versionName stays null, and init
        // carries on to the logger setup.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        com.quabevik.core.util.Logger.setEnabled(debug);
    }

    private static String resolveCacheDir(Context context) {
        String cacheDir = null;
        // The external cache is tried when storage is mounted or not removable.
        // getExternalCacheDir can still return null, in which case the internal cache below is
        // used and cacheOnExternal is set false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cacheDir = externalCacheDir.getPath();
                cacheOnExternal = true;
            }
        }

        if (!TextUtils.isEmpty(cacheDir)) {
            return cacheDir;
        }

        // 外部存储不可用时使用内部存储
        cacheDir = context.getCacheDir().getPath();
        cacheOnExternal = false;

        return cacheDir;
    }

    public static int getStatusBarHeight(Context context) {
        // A zero result, meaning the resource was not found, is not cached, so the lookup repeats
        // on the next call.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
            statusBarHeight = result;
        }
        return result;
    }

    public static String getChannel(Context context) {
        // The lookup order is the in-memory value, then the stored preference, then the manifest
        // metadata key below. The metadata value is saved to preferences so later runs skip the
        // manifest read, but the fallback "app_default" is kept only in memory.
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }
        String channel = AppPreferences.getInstance().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            cachedChannel = channel;
            return cachedChannel;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            AppPreferences.getInstance().setChannel(channel);
        } catch (PackageManager.NameNotFoundException e) {
            channel = "app_default";
        }
        cachedChannel = channel;
        return cachedChannel;
    }
}
