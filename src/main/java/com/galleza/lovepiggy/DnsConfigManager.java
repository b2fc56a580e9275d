/*
 * Runs a process-wide refresh loop for DNS config. init stores the HTTP client and URL provider
 * and registers a pullChildren callback: cancelAll(true) starts a fetch and cancelAll(false)
 * cancels the pending refresh. Each fetch GETs the provider's URL, stores the returned interval
 * and switch in volatile fields, passes the config to saveToolbarHierarchyState while the switch
 * is on, and posts message 1 to the static handler. When that message fires, the handler fetches
 * again only if isEnabled() and pullChildren.GiftWishUploadImageAdapter() both return true. init
 * must run before any fetch, since fetch reads httpClient and urlProvider.
 */
package com.galleza.lovepiggy;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.ikdnsoptimize.core.DnsConfigInfo;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DnsConfigManager {
    private static DnsConfigManager INSTANCE = new DnsConfigManager();
    private OkHttpClient httpClient;
    private setShowingForActionMode urlProvider;
    private volatile boolean enabled = true;
    private volatile boolean httpDnsEnabled = true;
    /**
     * Seconds between fetches; it starts at 30 and is replaced only by a positive server value.
     */
    private volatile int refreshIntervalSec = 30;
    /**
     * Treats every message the same way and ignores its what; the fetch callbacks only ever post
     * what 1.
     */
    private static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            DnsConfigManager manager = getInstance();
            if (manager.isEnabled() && pullChildren.GiftWishUploadImageAdapter()) {
                manager.fetch();
            }
            return true;
        }
    });

    static Handler getHandler() {
        return handler;
    }

    static boolean isHttpDnsEnabled(DnsConfigManager manager) {
        return manager.httpDnsEnabled;
    }

    private DnsConfigManager() {
    }

    public static DnsConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(@NonNull Application application, OkHttpClient httpClient, setShowingForActionMode provider) {
        this.httpClient = httpClient;
        this.urlProvider = provider;
        final DnsConfigManager self = this;
        pullChildren.cancel(application, new pullChildren.GiftWishUploadImageAdapter() {
            @Override
            public void cancelAll(boolean isAppOn) {
                if (isAppOn) {
                    self.fetch();
                } else {
                    self.stopRefresh();
                }
            }
        });
    }

    private void fetch() {
        httpClient.newCall(new Request
                .Builder()
                .get()
                .url(urlProvider.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder())
                .build()).
                enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Removing before sending replaces any pending refresh instead of queueing
                        // a second one; a failure retries after the current interval, so 30 s
                        // gives a 30000 ms delay.
                        getHandler().removeMessages(1);
                        getHandler().sendEmptyMessageDelayed(1, refreshIntervalSec * 1000);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.body() != null) {
                            String text = response.body().string();
                            if (!TextUtils.isEmpty(text)) {
                                DnsConfigInfo configInfo = (DnsConfigInfo) ModelJson.fromJson(text, (Type) DnsConfigInfo.class);
                                if (configInfo != null) {
                                    // A zero or negative timeout keeps the current interval; a
                                    // timeout of 60 makes the next delay 60000 ms.
                                    if (configInfo.httpdns_refresh_timeout > 0) {
                                        refreshIntervalSec = configInfo.httpdns_refresh_timeout;
                                    }
                                    // Set on every parsed response, so a false switch stops
                                    // updates to saveToolbarHierarchyState until a later response
                                    // turns it back on.
                                    httpDnsEnabled = configInfo.httpdns_switch;
                                    if (isHttpDnsEnabled(DnsConfigManager.this)) {
                                        saveToolbarHierarchyState.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().INotificationSideChannel(configInfo);
                                    }
                                }
                            }
                        }
                        // Reached whether or not the body parsed, so an empty or unparseable
                        // response still keeps the loop going.
                        getHandler().removeMessages(1);
                        getHandler().sendEmptyMessageDelayed(1, refreshIntervalSec * 1000);
                    }
                });
    }

    private void stopRefresh() {
        handler.removeMessages(1);
    }

    public boolean isEnabled() {
        return enabled;
    }

    boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }
}
