/*
 * Checks that the Robolectric-started application is its own instance, has set up preferences and
 * the crash handler, and starts on the default API root. It then points the network layer at a
 * local HTTP server through the debug base URL and inspects the one request that server receives.
 */
package com.oblavik.android;

import com.oblavik.android.api.ApiConfig;
import com.oblavik.android.common.CrashHandler;
import com.oblavik.lib.network.RetrofitHelper;
import com.sun.net.httpserver.HttpServer;
import com.tordaro.lib.util.AppGlobals;
import com.tordaro.lib.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * A minimal Retrofit service whose relative path is joined to the API root, used to send a
     * single GET.
     */
    interface Probe {
        @GET("meta/app")
        Call<ResponseBody> meta();
    }

    @Test
    public void appStartsItsSdksAndTalksToTheDebugServer() throws Exception {
        Class100App app = (Class100App) RuntimeEnvironment.getApplication();
        assertSame(app, Class100App.getInstance());
        assertNotNull("initSdks ran in the main process", AppPreferences.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals("https://app-api.school.example/api/v1/", ApiConfig.getApiRootUrl());

        // Port 0 lets the system choose a free loopback port, which getAddress().getPort() reads
        // back for the debug URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> seen = new AtomicReference<>();
        server.createContext("/", exchange -> {
            // Runs on the server's thread; the AtomicReference hands the path, query and
            // access-token header over to the test thread.
            seen.set(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("x-access-token"));
            // The declared length of 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            AppGlobals.debug = true;
            AppPreferences.getInstance().setDebugMode(true);
            AppPreferences.getInstance().setDebugBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
            // Initialised again only after the debug settings are stored, so the request has to
            // reach the local server for the assertions below to pass.
            RetrofitHelper.init(app, ApiConfig.getApiRootUrl());
            RetrofitHelper.create(Probe.class).meta().execute();
        } finally {
            // Stops the server and clears the global debug flag even when the call throws.
            server.stop(0);
            AppGlobals.debug = false;
        }
        String request = seen.get();
        // The /api/v1/ path of the API root is kept under the debug host, and the "?" shows that
        // query parameters such as _channel were added.
        assertTrue(request, request.startsWith("/api/v1/meta/app?"));
        assertTrue(request, request.contains("_channel=official"));
        assertTrue(request, request.endsWith(" bearer"));
    }
}
