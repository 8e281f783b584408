package com.oblavik.android.api;

import com.tordaro.lib.util.AppPreferences;

public class ApiConfig {

    public static String baseUrl = "https://app-api.school.example";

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
        return getBaseUrl() + "/api/v1/";
    }

}
