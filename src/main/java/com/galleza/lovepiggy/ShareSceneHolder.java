package com.galleza.lovepiggy;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The WeChat scene the page's last share went to: 0 friends (the default), 1 timeline. One holder
 * per activity, kept only while the activity lives.
 */
public final class ShareSceneHolder {

    private static final Map<Activity, ShareSceneHolder> HOLDERS = new WeakHashMap<>();

    public volatile int scene;

    private ShareSceneHolder() {
    }

    public static synchronized ShareSceneHolder of(Activity activity) {
        ShareSceneHolder holder = HOLDERS.get(activity);
        if (holder == null) {
            holder = new ShareSceneHolder();
            if (activity != null) {
                HOLDERS.put(activity, holder);
            }
        }
        return holder;
    }
}
