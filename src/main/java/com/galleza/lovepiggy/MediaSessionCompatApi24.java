/*
 * A single shared instance, started once by its entry method, fetches the connection config with a
 * GET request. When the reply lists usable hosts, it hands a rebuilt config to
 * InKeConnFacade.refresh. Each success or failure reschedules the next fetch 30 seconds later on a
 * main-thread Handler, and every post first clears the queue, so at most one fetch waits at a
 * time. Activity start and stop callbacks count started activities. Stopping the last one clears
 * active, which ends the loop at requestConfig's first check, and the next start restarts it after
 * one second.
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

/**
 * Polls the connection config while the app is in the foreground and refreshes the long connection with it.
 */
public class MediaSessionCompatApi24 {

    /**
     * Returns the eagerly created singleton; the constructor is private, so this is the only
     * instance.
     */
    public static MediaSessionCompatApi24 cancelAll() {
        return instance;
    }

    private static MediaSessionCompatApi24 instance = new MediaSessionCompatApi24();
    /**
     * Created on the main looper by the first start call; being non-null marks polling as started,
     * and every delayed fetch is posted here.
     */
    private Handler handler;
    /**
     * Set by start and by an activity start, cleared when the last started activity stops;
     * requestConfig does nothing while it is false.
     */
    private volatile boolean active;

    private MediaSessionCompatApi24() {
    }

    /**
     * Starts polling; any later call returns at once, so a different url or sessionId passed
     * afterwards is ignored.
     */
    public void GiftWishUploadImageAdapter(Application application, String url, long sessionId) {
        if (handler != null) {
            return;
        }

        handler = new Handler(Looper.getMainLooper());

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Activities started minus stopped; it begins at zero even if activities were already
            // started when these callbacks were registered.
            private int startedCount = 0;

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: when started before any activity, the first activity start sees a count
                // of 0, so it cancels the waiting poll and posts a fetch one second later, on top
                // of the immediate fetch made below.
                if (startedCount <= 0 || !active) {
                    active = true;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(()->{
                        retryRequest(url,sessionId);
                    },1000);
                }

                startedCount ++;
            }

            private void retryRequest(String url,long sessionId) {
                requestConfig(url,sessionId);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clearing active ends the loop: the next posted fetch returns at requestConfig's
                // first check, and a later activity start posts a new one.
                startedCount--;

                if (startedCount <= 0) {
                    handler.removeCallbacks(null);
                    active = false;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Set before the first fetch because requestConfig returns immediately while active is
        // false.
        active = true;

        requestConfig(url, sessionId);
    }

    /**
     * Each call issues one async GET; both callbacks post the next call, so the loop runs until
     * active is cleared.
     */
    private void requestConfig(String url, long sessionId) {
        // The handler check also blocks fetches before start has created it.
        if (!active || handler == null) {
            return;
        }

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.reqUrl = buildUrl(url, sessionId);
        baseRequest.reqType = IKNetworkManager.REQ_TYPE.GET;
        IKNetworkManager.getInstance().getAsyncHttp(baseRequest, new BaseResponse(ConnConfigResponse.class), new IKNetworkManager.NetworkCallback() {
            @Override
            public void onSuccess(Object o) {
                handleConfig((ConnConfigResponse) o);
            }

            @Override
            public void onFailure(int i) {
                // Every failure code is treated alike: drop whatever is waiting and try again in
                // 30 seconds.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(()->{
                    retry(url,sessionId);
                },30000L);
            }

            private void retry(String url,long sessionId) {
                requestConfig(url,sessionId);
            }

            // A null reply or an empty single_ips list leaves the connection config untouched but
            // still schedules the next poll.
            public void handleConfig(ConnConfigResponse response) {
                if (response != null) {
                    if (response.single_ips != null && response.single_ips.size() > 0) {
                        InKeConnFacade.GiftWishAddImageViewHolder config = new InKeConnFacade.GiftWishAddImageViewHolder();
                        config.cancelAll = response.connect_timeout;
                        config.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = response.handshake_timeout;
                        config.notify = response.login_timeout;
                        config.cancel = response.heartbeat_interval;
                        config.asInterface = response.subscribe_timeout;
                        config.INotificationSideChannel = response.backup_connect_timeout;
                        config.GiftWishUploadImageAdapter = response.backup_read_timeout;
                        config.asBinder = response.single_backup_uri;

                        ArrayList<setActiveQueueItemId> hostList = new ArrayList<>();
                        R$integer.cancel("RefreshExecutor", "Host = " + response.single_ips);

                        // entries are "host:port"
                        for (String ip : response.single_ips) {
                            if (TextUtils.isEmpty(ip)) {
                                continue;
                            }

                            // Example: "h:8443" gives host h and port 8443, while "h" or "h:1:2"
                            // splits into 1 or 3 parts and is skipped.
                            String[] ipSplit = ip.split(":");
                            if (ipSplit.length != 2) {
                                continue;
                            }
                            // A port that is not a number makes parseInt throw
                            // NumberFormatException out of handleConfig, before the refresh and
                            // the reschedule.
                            hostList.add(new setActiveQueueItemId(ipSplit[0], Integer.parseInt(ipSplit[1])));
                        }

                        // If every entry was skipped the list is empty, but the refresh below
                        // still runs.
                        config.INotificationSideChannel$Default = hostList;

                        InKeConnFacade.getInstance().refresh(config);
                    }
                }

                // Clearing first keeps at most one poll waiting on the handler.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(()->{
                    scheduleRetry(url,sessionId);
                },30000L);
            }

            private void scheduleRetry(String url,long sessionId) {
                requestConfig(url,sessionId);
            }
        });
    }

    /**
     * Appends the AtomManager parameter map plus session as a query string; keys go in raw and
     * only values are URL-encoded.
     */
    private String buildUrl(@NonNull String url, long sessionId) {
        AtomManager atomManager = AtomManager.cancel();
        Map<String, String> caddisParam = atomManager.cancelAll().INotificationSideChannel$Stub();
        // Written into the returned map itself; the map is never empty afterwards, so the delete
        // below always removes a trailing '&'.
        caddisParam.put("session", String.valueOf(sessionId));

        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        for (Map.Entry<String, String> entry : caddisParam.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(encode(entry.getValue()));
            sb.append("&");
        }

        // Example: base u with params {session=42} builds "u?session=42&", and this trims it to
        // "u?session=42".
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Form-encodes as UTF-8, so a space becomes '+' and '&' becomes %26; on any exception it logs
     * and returns the input unchanged.
     */
    private String encode(String src) {
        try {
            src = URLEncoder.encode(src, "UTF-8");
        } catch (Exception e) {
            // A null value lands here, and the builder then appends the text null.
            R$integer.GiftWishUploadImageAdapter("RefreshExecutor", "paramEncoder Error: " + src, null);
        }

        return src;
    }
}
