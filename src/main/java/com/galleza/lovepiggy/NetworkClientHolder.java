package com.galleza.lovepiggy;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the network layer's OkHttp client and application context, set once at start-up.
 */
public class NetworkClientHolder {
    private static volatile OkHttpClient sClient;
    private static volatile Context sContext;

    /** Sets the client (null = a default client) and the application. */
    public static synchronized void init(OkHttpClient client, Application application) {
        if (client != null) {
            sClient = client;
        }
        if (application != null) {
            sContext = application.getApplicationContext();
        }
    }

    /** The shared client. */
    public static OkHttpClient getClient() {
        if (sClient == null) {
            synchronized (NetworkClientHolder.class) {
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }

    /** The application context. */
    public static Context getContext() {
        return sContext;
    }
}
