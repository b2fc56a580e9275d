/*
 * Gives fixed fallback values for optional TrackerConfig settings, ignoring the config that is
 * passed in: empty strings for biz, md path and source info, null for extras and the HTTP client,
 * false for debuggable and 0 for the retry interval. Callers such as TrackerAtomManager check
 * extras for null before using them.
 */
package com.quavatro.cyvozo.tracker;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public final /* synthetic */ class TrackerConfig$_CC {
    public static String $default$getBiz(TrackerConfig trackerConfig) {
        return "";
    }

    public static String $default$getMdPath(TrackerConfig trackerConfig) {
        return "";
    }

    public static HashMap $default$getExtras(TrackerConfig trackerConfig) {
        return null;
    }

    public static boolean $default$isDebuggable(TrackerConfig trackerConfig) {
        return false;
    }

    public static String $default$getSourceInfo(TrackerConfig trackerConfig) {
        return "";
    }

    public static OkHttpClient $default$getOkHttpClient(TrackerConfig trackerConfig) {
        return null;
    }

    public static int $default$getRetryInterval(TrackerConfig trackerConfig) {
        return 0;
    }
}
