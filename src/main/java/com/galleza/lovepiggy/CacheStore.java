package com.galleza.lovepiggy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Small key-value cache of last good answers (share templates and the like), kept in the app's
 * preferences; putString is written out on commit. It is also the storage of CacheManager, whose
 * entries are kept Base64-wrapped (encrypt/decrypt) so that they are not stored as plain text.
 */
public final class CacheStore implements CacheStorage {
    private static final Charset UTF8 = Charset.forName("UTF-8");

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

    @Override
    public boolean save(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    @Override
    public String load(String key) {
        return prefs().getString(key, null);
    }

    @Override
    public boolean contains(String key) {
        return prefs().contains(key);
    }

    @Override
    public void remove(String key, boolean now) {
        SharedPreferences.Editor e = prefs().edit().remove(key);
        if (now) {
            e.commit();
        } else {
            e.apply();
        }
    }

    @Override
    public void clear() {
        prefs().edit().clear().apply();
    }

    public String encrypt(String key, String value) {
        return Base64.encodeToString(value.getBytes(UTF8), Base64.NO_WRAP);
    }

    public String decrypt(String key, String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), UTF8);
    }
}
