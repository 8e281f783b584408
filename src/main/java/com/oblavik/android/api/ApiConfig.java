package com.oblavik.android.api;

import com.tordaro.lib.util.AppPreferences;

public class ApiConfig {

    public static String baseUrl = "https://app-api.school.example";

    /**
     * The live-course and lesson servers (Retrofit base urls) and the open-live socket server.
     * They follow getBaseUrl: getApiRootUrl sets them, and it runs whenever Retrofit is built.
     */
    public static String LIVE_COURSE_URL;
    public static String LIVE_LESSON_URL;
    public static String SOCKET_URL;

    /**
     * Debug mode uses the stored debug URL. Otherwise it returns the fixed URL, and the baseUrl
     * field is not read here.
     */
    public static String getBaseUrl() {
        if(AppPreferences.getInstance().isDebugMode()) {
            return AppPreferences.getInstance().getDebugBaseUrl();
        }else {
            return "https://app-api.school.example";
        }
    }

    public static String getApiRootUrl() {
        // The base URL must not end with a slash, or the root will contain "//".
        String root = getBaseUrl() + "/api/v1/";
        LIVE_COURSE_URL = root;
        LIVE_LESSON_URL = root;
        SOCKET_URL = getBaseUrl();
        return root;
    }

}
