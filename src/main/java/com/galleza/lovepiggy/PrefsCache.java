/*
 * Static helpers over one private SharedPreferences file. getString and putString pass values
 * through the setOnQueryTextFocusChangeListener cancelAll/cancel pair, the raw variants store text
 * as given, and the long variants store numbers. Writes use commit, which writes synchronously,
 * hence the lint suppression. Every exception is caught and logged through
 * ExpiringLruCache.logError, and reads then fall back to defaults.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.Charset;

@SuppressLint("ApplySharedPref")
public class PrefsCache {

    private final static String TAG = "com.sdk.base.framework.f.b.a";
    private static final Boolean logEnabled = onSearchClicked.INotificationSideChannel;

    private static final String NAME = "ZzxCache";

    public static String getString(Context context, String tag) {
        String s = "";
        try {
            s = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(tag, "");
            // The bytes are decoded with the platform default charset to match putString. If
            // cancelAll throws, s still holds the stored text rather than "".
            s = new String(setOnQueryTextFocusChangeListener.cancelAll(s), Charset.defaultCharset());
        } catch (Exception e) {
            ExpiringLruCache.logError(TAG, e.getMessage(), logEnabled);
        }
        return s;
    }

    public static boolean putString(Context context, String tag, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
            // A null value throws inside the try, which logs it and returns false.
            editor.putString(tag, setOnQueryTextFocusChangeListener.cancel(value.getBytes(Charset.defaultCharset())));
            // Returns whether the write reached storage.
            return editor.commit();
        } catch (Exception e) {
            ExpiringLruCache.logError(TAG, e.getMessage(), logEnabled);
        }
        return false;
    }

    public static String getRawString(Context context, String tag) {
        String s = "";
        try {
            s = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(tag, "");
        } catch (Exception e) {
            ExpiringLruCache.logError(TAG, e.getMessage(), logEnabled);
        }
        return s;
    }

    public static boolean putRawString(Context context, String tag, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
            editor.putString(tag, value);
            return editor.commit();
        } catch (Exception e) {
            ExpiringLruCache.logError(TAG, e.getMessage(), logEnabled);
        }
        return false;
    }

    public static Long getLong(Context context, String tag) {
        Long value = 0L;
        try {
            // A missing key gives 0. A key holding a non-long value makes getLong throw, which is
            // logged, and 0 is returned.
            value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(tag, 0L);
        } catch (Exception e) {
            ExpiringLruCache.logError(TAG, e.getMessage(), logEnabled);
        }
        return value;
    }

    public static void putLong(Context context, String tag, Long value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
            // A null value fails on unboxing and is only logged. The result of commit is
            // discarded.
            editor.putLong(tag, value);
            editor.commit();
        } catch (Exception e) {
            ExpiringLruCache.logError(TAG, e.getMessage(), logEnabled);
        }
    }
}
