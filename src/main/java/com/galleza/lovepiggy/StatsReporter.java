/*
 * Analytics reporting hooks, each tied to an Android Context: events with an id and message,
 * optionally with extra data, plus error-only reports and counter reports.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 用于统计上报
 */
public interface StatsReporter {

    void trackEvent(@NonNull Context context, String eventId, String msg);

    void trackEvent(@NonNull Context context, String eventId, String extra, String msg);

    /**
     * 只上报错误信息
     */
    void reportError(@NonNull Context context, String extra, String message);

    /**
     * 上报计数的错误信息
     */
    void reportCount(@NonNull Context context, String extra, String label, int count);

    void reportCount(@NonNull Context context, String extra, String label, int increment, int api);

}
