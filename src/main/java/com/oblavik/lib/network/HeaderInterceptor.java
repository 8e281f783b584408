/*
 * An OkHttp interceptor that rebuilds each request with the token header and common parameters
 * from CommonParams, then passes it down the chain.
 */
package com.oblavik.lib.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = addHeaders(chain.request());
        return chain.proceed(request);
    }


    private Request addHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        HttpUrl.Builder bu = request.url().newBuilder();
        CommonParams.applyHeaders(builder, bu);
        // The query parameters went into a separate url builder, so the request takes its rebuilt
        // url.
        return builder.url(bu.build()).build();
    }

}
