/*
 * Mutable configuration for the long connection: the constructor takes the required settings and
 * fills limits, timeouts, style and factory with defaults, such as 10 connections, 200 requests
 * and 5000 for each timeout. The executor and the providers stay null until a caller assigns them,
 * and MediaSessionCompatApi22 checks the providers when they are read.
 */
package com.galleza.lovepiggy;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * 长链接配置
 */
public class MediaSessionCompatApi23 {
    /**
     * Wraps the model in a setState and gives it an AnimRes named after the setState class before
     * returning it.
     */
    private static final setActiveQueueItemId DEFAULT_FACTORY = (model) -> {
        setErrorMessage ua = new setState(model);
        ua.INotificationSideChannel(new AnimRes(setState.class.getSimpleName()));
        return ua;
    };

    public final @NonNull
    R$attr settings;
    public boolean debug;
    /**
     * These IntRange minimums are lint hints; nothing in this class enforces them at runtime.
     */
    @IntRange(from = 1)
    public int maxConnections;
    @IntRange(from = 1000)
    public int connectTimeout;
    @IntRange(from = 1000)
    public int readTimeout;
    @IntRange(from = 1000)
    public int writeTimeout;
    @IntRange(from = 1000)
    public int pingTimeout;
    @IntRange(from = 1)
    public int maxRequests;
    public @NonNull
    R$style style;
    public @NonNull
    setActiveQueueItemId factory;

    ///---------------------------------------------配置信息-----------------------------------------

    //配置Executor
    public ScheduledExecutorService scheduledExecutor;
    //ip地址管理器，根据业务需求配置IP管理器
    public postponeEnterTransition<getCustomAction> ipProvider;
    //原子信息提供者
    public postponeEnterTransition<JSONObject> atomicInfo;
    //RSA管理器
    public ComponentActivity rsaManager;
    //签名接口，用于身份校验sign
    public finishAffinity<isEnabled, String> signVerifier;

    public MediaSessionCompatApi23(@NonNull R$attr settings) {
        this.style = R$style.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
        this.debug = false;
        this.maxConnections = 10;
        this.connectTimeout = 5000;
        this.readTimeout = 5000;
        this.writeTimeout = 5000;
        this.pingTimeout = 5000;
        this.maxRequests = 200;
        this.factory = DEFAULT_FACTORY;
        // settings is the only final instance field, so it is fixed once constructed while every
        // other field may be reassigned.
        this.settings = settings;
    }
}
