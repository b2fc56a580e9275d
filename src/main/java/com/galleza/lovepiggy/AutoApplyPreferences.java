/*
 * Wraps one private SharedPreferences file so that a single object serves as both reader and
 * editor. Each put method and remove stage the change on one shared editor and apply it at once,
 * while clear only stages its change until commit or apply is called. Reads and listener
 * registration go straight to the underlying preferences. getInstance caches the instance behind a
 * soft reference with double-checked locking, so a fresh instance is built after the garbage
 * collector clears the old one.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Set;

/**
 * Shared preferences wrapper whose put and remove calls are applied immediately.
 */
public class AutoApplyPreferences implements SharedPreferences, SharedPreferences.Editor {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    /**
     * A soft reference lets the cached wrapper be reclaimed under memory pressure, and getInstance
     * then builds a new one.
     */
    private static SoftReference<AutoApplyPreferences> instanceRef;

    public static AutoApplyPreferences getInstance(Context context) {
        AutoApplyPreferences inst = instanceRef == null ? null : instanceRef.get();
        if (inst == null) {
            synchronized (AutoApplyPreferences.class) {
                // Re-reads inside the lock so that two threads which both saw an empty reference
                // create only one instance.
                AutoApplyPreferences cached = instanceRef == null ? null : instanceRef.get();
                if (cached == null) {
                    inst = new AutoApplyPreferences(context);
                    instanceRef = new SoftReference<>(inst);
                } else {
                    inst = cached;
                }
            }
        }
        return inst;
    }

    private AutoApplyPreferences(Context context) {
        prefs = context.getSharedPreferences("ik_middleware_library_sp", Context.MODE_PRIVATE);
        // One editor is created here and reused for every write, so staged changes build up in it
        // until apply or commit runs.
        editor = prefs.edit();
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }


    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return prefs.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public Editor edit() {
        // Returns the raw editor, not this wrapper, so puts made through it are staged but not
        // applied until apply or commit is called.
        return editor;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public Editor putString(String key, @Nullable String value) {
        editor.putString(key, value);
        editor.apply();
        // Because the raw editor is returned, a put chained onto this result is staged only and is
        // not applied automatically.
        return editor;
    }

    @Override
    public Editor putStringSet(String key, @Nullable Set<String> values) {
        editor.putStringSet(key, values);
        editor.apply();
        return editor;
    }

    @Override
    public Editor putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
        return editor;
    }

    @Override
    public Editor putLong(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
        return editor;
    }

    @Override
    public Editor putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.apply();
        return editor;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
        return editor;
    }

    @Override
    public Editor remove(String key) {
        editor.remove(key);
        editor.apply();
        return editor;
    }

    @Override
    public Editor clear() {
        // Unlike the puts and remove, clear is only staged, so callers must follow it with apply
        // or commit.
        return editor.clear();
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public void apply() {
        editor.apply();
    }

}
