/*
 * Builds and caches Retrofit instances that share one client setup: 30-second timeouts, retry on
 * connection failure, one disk cache, and HeaderInterceptor followed by ContextInterceptor. init
 * must run before either create method, which otherwise throws. init sets the context and base url
 * and drops every cached instance. The default instance is built lazily on the first create, and
 * instances for other urls are kept per url string, with Gson converters and RxJava call adapters.
 */
package com.oblavik.lib.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitHelper {

    private static final String CACHE_DIR = StorageUtils.getRootPath() + "/Android/data/com.oblavik.classroom" + File.separator + "cache_network";

    private static String baseUrl;
    /**
     * volatile so the unlocked read in create sees a fully built instance.
     */
    private static volatile Retrofit retrofit;
    /**
     * Created on the first client build and kept across init calls, so every client shares it.
     */
    private static Cache cache;
    /**
     * Retrofits for other base urls, sharing the client setup; cleared by init like retrofit.
     */
    private static final Map<String, Retrofit> others = new HashMap<>();
    private static Context appContext;

    /**
     * A null context or empty url throws IllegalArgumentException. Clearing retrofit makes the
     * next create rebuild with the new base url; services created earlier keep the old instance.
     * It takes the lock create builds under, so a build for the old url can't land after it.
     */
    public static synchronized void init(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException();
        }
        retrofit = null;
        others.clear();
        appContext = context.getApplicationContext();
        baseUrl = url;
        CommonParams.init(context);
    }

    public static <T> T create(Class<T> clazz) {
        // Read once into a local, so the null check and the use see the same instance even if init
        // clears the field meanwhile.
        Retrofit current = retrofit;
        if (current == null) {
            checkInitialized();
            synchronized (RetrofitHelper.class) {
                if (retrofit == null) {
                    retrofit = buildRetrofit(baseUrl, buildInterceptors());
                }
                current = retrofit;
            }
        }
        return current.create(clazz);
    }

    /**
     * Creates the service on another base url, with the same client setup.
     */
    public static synchronized <T> T create(String url, Class<T> clazz) {
        checkInitialized();
        // Keyed by the exact url string, so even the base url passed here gets its own separate
        // instance.
        Retrofit other = others.get(url);
        if (other == null) {
            other = buildRetrofit(url, buildInterceptors());
            others.put(url, other);
        }
        return other.create(clazz);
    }

    private static List<Interceptor> buildInterceptors() {
        // A fresh list per build; interceptors run in the order added, so the common parameters
        // are applied before ContextInterceptor sees the request.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new HeaderInterceptor());
        interceptors.add(new ContextInterceptor(appContext));
        return interceptors;
    }

    private static OkHttpClient buildClient(List<Interceptor> interceptors) {
        final TimeUnit timeUnit = TimeUnit.SECONDS;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, timeUnit);
        builder.readTimeout(30, timeUnit);
        builder.writeTimeout(30, timeUnit);
        // Only reached from create paths that hold the class lock, so a single cache is made; 100
        // * 1024 * 1024 is 104,857,600 bytes.
        if (cache == null) {
            cache = new Cache(new File(CACHE_DIR), 100 * 1024 * 1024);
        }
        builder.cache(cache);
        builder.retryOnConnectionFailure(true);
        for (Interceptor in : interceptors) {
            builder.addInterceptor(in);
        }
        return builder.build();
    }

    private static Retrofit buildRetrofit(String baseUrl, List<Interceptor> interceptors) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildClient(interceptors))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static void checkInitialized() {
        // A null context is the sign that init has not run.
        if (appContext == null) {
            throw new RuntimeException("not initialize before use !");
        }
    }
}
