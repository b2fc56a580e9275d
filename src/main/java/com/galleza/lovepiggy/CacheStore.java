package com.galleza.lovepiggy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value cache of last good answers (share templates and the like), kept in the app's
 * preferences; putString is written out on commit.
 */
public final class CacheStore {
    private static final String PREFS = "cache_store";
    private static final CacheStore INSTANCE = new CacheStore();

    private SharedPreferences.Editor editor;

    private CacheStore() {
    }

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return GlobalContext.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public synchronized void putString(String key, String value) {
        if (editor == null) {
            editor = prefs().edit();
        }
        editor.putString(key, value);
    }

    public synchronized void commit() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
