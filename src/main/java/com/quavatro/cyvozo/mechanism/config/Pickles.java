package com.quavatro.cyvozo.mechanism.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Key-value store of objects kept as JSON in the app's preferences ("pickles"). Every value,
 * including booleans and strings, is stored as its JSON text, so a value put under one method can
 * be read back by any other with the same type.
 */
public final class Pickles {

    private static volatile Pickle defaultPickle;

    private Pickles() {
    }

    /**
     * The app's default store.
     */
    public static Pickle getDefaultPickle() {
        if (defaultPickle == null) {
            synchronized (Pickles.class) {
                if (defaultPickle == null) {
                    defaultPickle = new Pickle(ApplicationContextHolder.getAppContext().getSharedPreferences("pickles", Context.MODE_PRIVATE));
                }
            }
        }
        return defaultPickle;
    }

    public static final class Pickle {
        private final SharedPreferences preferences;
        private final Gson gson = new Gson();

        Pickle(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        /**
         * The value stored under key read as the given type; null when absent or unreadable.
         */
        public <T> T get(String key, Type type) {
            String json = preferences.getString(key, null);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                return gson.fromJson(json, type);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * The value stored under key read as the given class; null when absent or unreadable.
         */
        public <T> T get(String key, Class<T> clazz) {
            return get(key, (Type) clazz);
        }

        /**
         * Same as {@link #get(String, Class)}.
         */
        public <T> T GiftWishUploadImageAdapter(String key, Class<T> clazz) {
            return get(key, (Type) clazz);
        }

        /**
         * Stores the value (applied at once); the returned editor's commit() writes it to disk
         * synchronously as well. A null value removes the key.
         */
        public SharedPreferences.Editor put(String key, Object value) {
            SharedPreferences.Editor editor = preferences.edit();
            if (value == null) {
                editor.remove(key);
            } else {
                editor.putString(key, gson.toJson(value));
            }
            editor.apply();
            return editor;
        }

        /**
         * Same as {@link #put(String, Object)}.
         */
        public SharedPreferences.Editor cancelAll(String key, Object value) {
            return put(key, value);
        }

        /**
         * Stores the value on an io thread once subscribed; emits whether it was written.
         */
        public Observable<Boolean> putAsync(final String key, final Object value) {
            return Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return put(key, value).commit();
                }
            }).subscribeOn(Schedulers.io());
        }

        /**
         * Removes the key.
         */
        public void INotificationSideChannel(String key) {
            preferences.edit().remove(key).apply();
        }

        public Boolean getBoolean(String key, Boolean defaultValue) {
            Boolean value = get(key, Boolean.class);
            return value != null ? value : defaultValue;
        }

        /**
         * Same as {@link #getBoolean(String, Boolean)}.
         */
        public Boolean cancel(String key, Boolean defaultValue) {
            return getBoolean(key, defaultValue);
        }

        public void putBoolean(String key, Boolean value) {
            put(key, value);
        }

        public String getString(String key, String defaultValue) {
            String value = get(key, String.class);
            return value != null ? value : defaultValue;
        }

        public void putString(String key, String value) {
            put(key, value);
        }
    }
}
