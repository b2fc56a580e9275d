/*
 * Stands in for MMKV under Robolectric with an in-memory map: defaultMMKV builds one MMKV through
 * its long constructor and keeps returning it, and that instance's getString and putString read
 * and write a static map. Because the map and instance outlive a test, reset clears both.
 */
package com.galleza.common.network.domain;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** Test shadow of MMKV (whose native library can't load on the JVM): an in-memory store. */
@Implements(MMKV.class)
public class ShadowMMKV {
    private static final Map<String, String> STRINGS = new HashMap<>();
    private static MMKV instance;

    @Resetter
    public static void reset() {
        STRINGS.clear();
        instance = null;
    }

    /**
     * Empty, so MMKV's own static initializer never runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        if (instance == null) {
            instance = ReflectionHelpers.callConstructor(MMKV.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        }
        return instance;
    }

    @Implementation
    protected String getString(String key, String defValue) {
        String v = STRINGS.get(key);
        return v != null ? v : defValue;
    }

    @Implementation
    protected SharedPreferences.Editor putString(String key, String value) {
        STRINGS.put(key, value);
        // The value is already stored; the returned editor is null.
        return null;
    }
}
