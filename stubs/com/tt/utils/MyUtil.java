/*
 * Stand-in for the speech vendor's serial-number service, a licence server: it always refuses.
 */
package com.tt.utils;

import android.content.Context;

public class MyUtil {

    public static String getSerialNumber(Context context, String appKeyJson, int type) {
        return "{\"error\":\"serial number refused: no licence for this app key\"}";
    }
}
