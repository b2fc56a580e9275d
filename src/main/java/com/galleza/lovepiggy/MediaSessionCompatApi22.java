/*
 * Process-wide singleton that stores the long-connection configuration and exposes it through
 * static getters. init must run first: every getter goes through getConfig, which throws
 * IllegalStateException while no config is stored. Optional parts such as the IP provider, atomic
 * info, RSA manager and sign function are passed to AnyThread.cancel as presence checks before
 * use, and the executor falls back to a shared single-thread scheduler when the config leaves it
 * null.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * @desc 持有长链接配置的全局入口
 */
public class MediaSessionCompatApi22 {

    private final static MediaSessionCompatApi22 instance = new MediaSessionCompatApi22();
    /**
     * Created eagerly and shared by every caller whose config has no scheduledExecutor.
     */
    private final static ScheduledExecutorService defaultExecutor = Executors.newSingleThreadScheduledExecutor();
    private MediaSessionCompatApi23 config;
    private Context context;

    private MediaSessionCompatApi22() {}

    public static MediaSessionCompatApi22 getInstance() {
        return instance;
    }

    /**
     * config is dereferenced before being stored, so a null config fails with
     * NullPointerException; the conditions handed to AnyThread are a non-null context, a positive
     * maxConnections and maxRequests above maxConnections, as with the defaults 200 and 10.
     */
    public void init(Context context, MediaSessionCompatApi23 config) {
        AnyThread.cancel(context != null);
        AnyThread.cancel(config.maxConnections > 0);
        AnyThread.GiftWishUploadImageAdapter(config.maxRequests > config.maxConnections);
        // Assigned only after the checks; a second init call replaces the earlier context and
        // config.
        this.context = context;
        this.config = config;
    }

    public static MediaSessionCompatApi23 getConfig() {
        MediaSessionCompatApi23 config = getInstance().config;
        if (config == null) {
            throw new IllegalStateException("还没有对长链接进行配置");
        } else {
            return config;
        }
    }

    public static boolean isDebug() {
        return getConfig().debug;
    }

    public static @NonNull R$style getStyle() {
        return getConfig().style;
    }

    public static @NonNull ScheduledExecutorService getExecutor() {
        ScheduledExecutorService executor = getConfig().scheduledExecutor;
        // An executor set in the config takes precedence; null selects defaultExecutor.
        return executor == null ? defaultExecutor : executor;
    }

    public static int getMaxConnections() {
        return getConfig().maxConnections;
    }

    public static getCustomAction getIp() {
        postponeEnterTransition<getCustomAction> provider = getConfig().ipProvider;
        AnyThread.cancel(provider != null, "没有配置ip");
        // The provider is asked again on each call, so it may return a different address each
        // time.
        return provider.get();
    }

    public static @NonNull R$attr getAttr() {
        return getConfig().settings;
    }

    public static JSONObject getAtomicInfo() {
        postponeEnterTransition<JSONObject> provider = getConfig().atomicInfo;
        AnyThread.cancel(provider != null, "没有配置原子信息");
        return provider.get();
    }

    public static @NonNull ComponentActivity getRsaManager() {
        ComponentActivity rsaManager = getConfig().rsaManager;
        AnyThread.cancel(rsaManager != null, "rsaManager == null");
        return rsaManager;
    }

    public static int getConnectTimeout() {
        return getConfig().connectTimeout;
    }

    public static int getReadTimeout() {
        return getConfig().readTimeout;
    }

    public static int getWriteTimeout() {
        return getConfig().writeTimeout;
    }

    public static String sign(isEnabled model) {
        finishAffinity<isEnabled, String> signVerifier = getConfig().signVerifier;
        AnyThread.cancel(signVerifier != null, "没有配置身份校验sign");
        // The sign string comes from applying the configured function to model on every call;
        // nothing is cached.
        return signVerifier.apply(model);
    }


    public static int getPingTimeout() {
        return getConfig().pingTimeout;
    }

    public static int getMaxRequests() {
        return getConfig().maxRequests;
    }

    public static setErrorMessage createUa(R$dimen model) {
        // Logs the model through R$integer.cancelAll, then delegates to the configured factory,
        // which is DEFAULT_FACTORY unless replaced.
        R$integer.cancelAll("ConnectionManager", "createUa() called with: uid = [" + model + "]");
        return getConfig().factory.INotificationSideChannel(model);
    }

}
