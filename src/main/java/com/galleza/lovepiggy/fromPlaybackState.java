/*
 * Polls a remote connection-config endpoint while the app has a started activity and pushes the
 * returned hosts and timeouts into InKeConnFacade. A single shared instance is set up once through
 * cancel(Application, String, long), which registers activity lifecycle callbacks and sends the
 * first request. request() issues an async GET and, after success or failure, posts itself again
 * on a main-thread Handler 30 seconds later. The volatile started flag gates each request:
 * stopping the last activity clears it so the next scheduled call returns early, and starting an
 * activity again resumes polling after one second.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellara.conn.adapter.network.ConnConfigResponse;
import com.wellara.core.network.IKNetworkManager;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.model.BaseResponse;
import com.wellara.facade.InKeConnFacade;
import com.quavatro.cyvozo.atom.AtomManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class fromPlaybackState {
    /**
     * Eagerly created sole instance; the private constructor leaves the no-argument cancel() as
     * the way to reach it.
     */
    private static fromPlaybackState instance = new fromPlaybackState();
    /**
     * Main-looper handler that stays null until setup runs, so it also marks setup as done, and
     * request() refuses to run without it.
     */
    private Handler handler;
    /**
     * Written by the lifecycle callbacks and read by request(); volatile so each side sees the
     * other's latest value.
     */
    private volatile boolean started;

    private fromPlaybackState() {
    }

    public static fromPlaybackState cancel() {
        return instance;
    }

    /**
     * Later calls return at once because handler is already set, so the url and channelId from the
     * first call remain the ones polled.
     */
    public void cancel(Application app, final String url, final long channelId) {
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Activities currently between onStart and onStop; zero means none are visible.
            private int activityCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Restarts polling when the app comes back to the foreground (count zero) or
                // polling had stopped; clearing queued messages first leaves a single pending
                // request, sent one second later. A second activity starting while the count is 1
                // and started is true skips this and only bumps the count.
                if (activityCount <= 0 || !started) {
                    started = true;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> {
                        retry(url, channelId);
                    }, 1000L);
                }
                activityCount++;
            }

            private void retry(String url, long channel) {
                request(url, channel);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // At zero, clearing started makes the next request() return without fetching,
                // including one already posted, which ends the 30-second cycle.
                if (activityCount <= 0) {
                    handler.removeCallbacks(null);
                    started = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // Must be set before the first call, because request() returns immediately while started
        // is false.
        started = true;
        request(url, channelId);
    }

    // Fetches the connection config and schedules the next fetch 30 seconds later.
    private void request(String url, long channelId) {
        if (!started || handler == null) {
            return;
        }
        BaseRequest request = new BaseRequest();
        request.reqUrl = buildUrl(url, channelId);
        request.reqType = IKNetworkManager.REQ_TYPE.GET;

        IKNetworkManager.getInstance().getAsyncHttp(request, new BaseResponse<>(ConnConfigResponse.class), new IKNetworkManager.NetworkCallback() {
            @Override
            public void onSuccess(Object response) {
                handleConfig((ConnConfigResponse) response);
            }

            @Override
            public void onFailure(int code) {
                // A failed fetch retries on the same 30-second delay; removing queued messages
                // first keeps only one scheduled request.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> {
                    schedule(url, channelId);
                }, 30000L);
            }

            private void schedule(String url, long channelId) {
                request(url, channelId);
            }

            public void handleConfig(ConnConfigResponse resp) {
                // Only a response with at least one host entry updates the facade; a null or empty
                // one leaves the current settings, and polling still continues below.
                if (resp != null && resp.single_ips != null && resp.single_ips.size() > 0) {
                    // The response's timeouts, heartbeat interval and backup URI are copied onto a
                    // fresh config object.
                    InKeConnFacade.GiftWishUploadImageAdapter config = new InKeConnFacade.GiftWishUploadImageAdapter();
                    config.cancelAll = resp.connect_timeout;
                    config.cancel = resp.handshake_timeout;
                    config.asBinder = resp.login_timeout;
                    config.GiftWishUploadImageAdapter = resp.heartbeat_interval;
                    config.INotificationSideChannel$Default = resp.subscribe_timeout;
                    config.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = resp.backup_connect_timeout;
                    config.INotificationSideChannel = resp.backup_read_timeout;
                    config.asInterface = resp.single_backup_uri;
                    config.INotificationSideChannel$Stub = new ArrayList<>();
                    R$integer.cancelAll("RefreshExecutor", "Host = " + resp.single_ips);
                    for (String host : resp.single_ips) {
                        if (!TextUtils.isEmpty(host)) {
                            String[] hp = host.split(":");
                            if (hp.length == 2) {
                                config.INotificationSideChannel$Stub.add(new getCustomAction(hp[0], Integer.parseInt(hp[1])));
                            }
                        }
                    }
                    InKeConnFacade.getInstance().refresh(config);
                }
                // Reached for every successful callback, including null or empty responses, so
                // polling never stops here.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(() -> {
                    repeat(url, channelId);
                }, 30000L);
            }

            private void repeat(String url, long channelId) {
                request(url, channelId);
            }
        });
    }

    private String buildUrl(@NonNull String url, long channelId) {
        // The channel id is added as "session" on top of the map AtomManager supplies, replacing
        // any session value already in it.
        Map<String, String> params = AtomManager.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter().asBinder();
        params.put("session", String.valueOf(channelId));
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        // Each pair is appended as key=value& with only the value URL-encoded.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(encodeParam(entry.getValue()));
            builder.append("&");
        }
        // Drops the trailing '&'; the map holds at least the session entry, so the removed
        // character is that '&'. For base "base" and only session 7 the result is
        // "base?session=7".
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    private String encodeParam(String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (Exception e) {
            // When encoding fails the error is logged and the raw value goes into the URL
            // unencoded.
            R$integer.cancel("RefreshExecutor", "paramEncoder Error: " + param, null);
        }
        return param;
    }

}
