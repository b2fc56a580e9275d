// Stand-in for the LinkedME deep-link SDK's entry point (not served by any registry). The SDK's
// server is not rebuilt: a link that opens a page of the app (the app's own scheme) is taken as is,
// its query parameters become the link's control parameters (with the link itself as "openUrl"
// when it names none), and once the app asks for it (setImmediate) the link goes to the app's link
// handler page with its LinkProperties, as the SDK hands it on. The privacy switch is only kept.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.microquation.linkedme.android.util.LinkProperties;

public class LinkedME {
    /** The extra under which the handler page gets the link. */
    public static final String LM_LINKPROPERTIES = "lmLinkProperties";
    /** The app's page that handles the links (the SDK's handle activity). */
    static final String HANDLE_ACTIVITY = "com.quavatro.cyvozo.linkedme.MiddleActivity";

    private static final LinkedME INSTANCE = new LinkedME();

    private volatile boolean privacyAccepted;
    private volatile boolean immediate;
    private Context context;
    private LinkProperties pending;

    private LinkedME() {
    }

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    public void setPrivacyStatus(boolean accepted) {
        privacyAccepted = accepted;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
        deliver();
    }

    /** Watches the pages of the app for one opened by a link (LinkedMEStartProvider calls it at start). */
    static void start(Application app) {
        INSTANCE.context = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                INSTANCE.take(activity.getIntent());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void take(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (!Intent.ACTION_VIEW.equals(intent == null ? null : intent.getAction()) || uri == null || uri.isOpaque()) {
            return;
        }
        LinkProperties link = new LinkProperties();
        link.lmLink = uri.toString();
        link.channel = "";
        for (String name : uri.getQueryParameterNames()) {
            link.controlParams.put(name, uri.getQueryParameter(name));
        }
        if (!link.controlParams.containsKey("openUrl")) {
            link.controlParams.put("openUrl", link.lmLink);
        }
        synchronized (this) {
            pending = link;
        }
        deliver();
    }

    private void deliver() {
        final LinkProperties link;
        synchronized (this) {
            if (!immediate || pending == null || context == null) {
                return;
            }
            link = pending;
            pending = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent handle = new Intent().setClassName(context, HANDLE_ACTIVITY)
                        .putExtra(LM_LINKPROPERTIES, link)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(handle);
            }
        });
    }
}
