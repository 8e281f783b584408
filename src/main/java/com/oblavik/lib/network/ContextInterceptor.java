/*
 * An OkHttp interceptor that checks connectivity before each request and, when there is no
 * network, rewrites the request so that only the cache may answer it.
 */
package com.oblavik.lib.network;

import android.content.Context;

import com.quabevik.android.util2.Network;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network, answers from the HTTP cache instead of failing on the connection.
 */
public class ContextInterceptor implements Interceptor {

    private final Context context;

    public ContextInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With FORCE_CACHE, OkHttp answers with a 504 instead of going to the network when nothing
        // is cached.
        if (!Network.isConnected(context)) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
