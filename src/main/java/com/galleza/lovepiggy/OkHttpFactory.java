/*
 * Finishes a caller-supplied OkHttp builder with AppDns as its DNS resolver, builds the client,
 * registers it with the application and listener in HttpClientRegistry, and returns it.
 */
package com.galleza.lovepiggy;

import android.app.Application;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;

/**
 * 创建OkHttpClient的工厂
 */

public class OkHttpFactory {
    public static OkHttpClient create(@NonNull Application application,
                                      @NonNull OkHttpClient.Builder builder,
                                      @NonNull HttpClientListener listener) {
        // OkHttp's builder is mutable, so the caller's builder keeps the AppDns setting after this
        // call.
        OkHttpClient httpClient = builder.dns(new AppDns()).build();
        HttpClientRegistry.getInstance().register(application, httpClient, listener);
        return httpClient;
    }
}
