/*
 * Keeps one shared record of device, app and user values, attached to each request as query
 * parameters, with the token sent as an x-access-token header. init fills the device and app
 * fields and starts NetHelper, whose listener keeps the network field current. The setters change
 * user values at any time. applyHeaders stamps a timestamp and writes the fields into a request,
 * while getExtraParams returns the same fields as JSON.
 */
package com.oblavik.lib.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tordaro.lib.util.AppGlobals;
import com.tordaro.lib.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quabevik.android.util2.NetHelper;

import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class CommonParams {

    /**
     * True only while applyHeaders is writing a request, so currentParams gives other readers a
     * copy during that time.
     */
    private static volatile boolean inRequest = false;
    private static final RequestParams sParams = new RequestParams();
    private static final NetHelper sNetHelper = new NetHelper();
    private static final NetHelper.Listener sNetListener = new NetHelper.Listener() {
        @Override
        public void onNetworkType(Context context, byte i) {
            // Each network-type report rewrites the shared field, which the next request picks up.
            sParams.network = NetHelper.typeName(i);
        }
    };

    static void init(Context context) {
        final DisplayMetrics metrics = AppUtils.getDisplayMetrics(context);
        sParams.appVersion = String.valueOf(AppGlobals.versionCode);
        sParams.androidId = AppUtils.getAndroidId(context);
        // Width and height in pixels joined by a star, such as 1080*1920.
        sParams.resolution = metrics.widthPixels + "*" + metrics.heightPixels;
        sParams.channel = AppGlobals.getChannel(context);
        sNetHelper.setListener(sNetListener);
        sNetHelper.start(context);
    }

    public static void setUserInfo(String uid, String token) {
        sParams.uid = uid;
        sParams.token = token;
    }


    public static void setToken(String token) {
        sParams.token = token;
    }

    public static void setImei(String imei) {
        sParams.imei = imei;
    }

    public static synchronized void applyHeaders(Request.Builder builder, HttpUrl.Builder bu) {
        // Read before inRequest is set, so this is normally the shared record itself, and the
        // timestamp written next stays in it for later getExtraParams calls.
        RequestParams params = currentParams();
        inRequest = true;
        params.timestamp = "" + System.currentTimeMillis();
        // The token comes straight from the shared record, so a token abc gives the header value
        // "bearer abc".
        builder.addHeader("x-access-token", "bearer " + sParams.token);
        for (Map.Entry<String, String> entry : params.toMap().entrySet()) {
            bu.addQueryParameter(entry.getKey(), entry.getValue());
        }
        inRequest = false;
    }

    private static RequestParams currentParams() {
        return inRequest ? new RequestParams(sParams) : sParams;
    }

    public static String getUid() {
        return sParams.getUid();
    }

    public static String getToken() {
        return sParams.getToken();
    }

    /**
     * The common request params as one JSON text.
     */
    public static String getExtraParams() {
        return new Gson().toJson(currentParams().toMap());
    }

    private static class RequestParams implements AppUtils.FieldMappable {

        @SerializedName("_locale")
        private final String locale = Locale.getDefault().toString();
        @SerializedName("_andarch")
        private final String androidArch = !TextUtils.isEmpty(Build.CPU_ABI) ? Build.CPU_ABI : Build.CPU_ABI2;
        @SerializedName("_devtype")
        private final String deviceType = "1";
        @SerializedName("_andver")
        private final String androidVersion = "" + Build.VERSION.SDK_INT;
        @SerializedName("_iosver")
        private final String iosVersion = "";
        @SerializedName("_appver")
        private String appVersion;
        @SerializedName("_model")
        private final String model = Build.MODEL;
        @SerializedName("_andid")
        private String androidId;
        @SerializedName("_imei")
        private String imei;
        @SerializedName("_idfa")
        private final String idfa = "";
        @SerializedName("_ts")
        private String timestamp;
        @SerializedName("_net")
        private String network;
        @SerializedName("_res")
        private String resolution;
        @SerializedName("_uid")
        private String uid = "";
        @SerializedName("_channel")
        private String channel = "";
        private String token = "";

        private RequestParams() {
        }

        /**
         * Only the mutable fields are copied; the final fields run their initializers again, so
         * locale reflects Locale.getDefault() at copy time.
         */
        public RequestParams(RequestParams p) {
            this.appVersion = p.appVersion;
            this.androidId = p.androidId;
            this.timestamp = p.timestamp;
            this.network = p.network;
            this.resolution = p.resolution;
            this.token = p.token;
            this.imei = p.imei;
            this.uid = p.uid;
            this.channel = p.channel;
        }

        public Map<String, String> toMap() {
            return AppUtils.toFieldMap(this);
        }

        public String getToken() {
            return token;
        }

        public String getUid() {
            return uid;
        }
    }

}
