package com.quavatro.cyvozo.tracker;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * What the host app gives Trackers: where to upload, who the user is and the common device and
 * client values sent with every batch. The optional values have the defaults of TrackerConfig$_CC.
 */
public interface TrackerConfig {

    String getUid();

    String getUploadUrl();

    String getCv();

    String getCC();

    String getLc();

    String getDevi();

    String getSmid();

    String getOaid();

    default String getBiz() {
        return TrackerConfig$_CC.$default$getBiz(this);
    }

    default String getMdPath() {
        return TrackerConfig$_CC.$default$getMdPath(this);
    }

    default HashMap<String, String> getExtras() {
        return TrackerConfig$_CC.$default$getExtras(this);
    }

    default boolean isDebuggable() {
        return TrackerConfig$_CC.$default$isDebuggable(this);
    }

    default String getSourceInfo() {
        return TrackerConfig$_CC.$default$getSourceInfo(this);
    }

    default OkHttpClient getOkHttpClient() {
        return TrackerConfig$_CC.$default$getOkHttpClient(this);
    }

    /**
     * Seconds between two retries of the queued events; zero or below uses the default.
     */
    default int getRetryInterval() {
        return TrackerConfig$_CC.$default$getRetryInterval(this);
    }
}
