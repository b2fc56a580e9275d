/*
 * Keeps seven integer timing settings of the connection in one private preferences file, each
 * under its own key with its own default. updateAll writes only the new values that are positive
 * and differ from what get reports now. Each IntSetting also checks every value on write and on
 * read, so nothing outside 1 to 100 is stored or returned. clearAll empties the file, after which
 * every get falls back to its default.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.wellara.facade.InKeConnFacade;

public class ConnectionTimeSettings {
    /**
     * Shared by all seven settings: accepts 1 to 100 inclusive, so 0, negatives and e.g. 150 fail.
     */
    private static final requestDragAndDropPermissions<Integer> isValidRange = value -> value > 0 && value <= 100;
    public static final IntSetting CONNECT = new IntSetting("connect", 10, isValidRange);
    public static final IntSetting HANDSHAKE = new IntSetting("handshake", 10, isValidRange);
    public static final IntSetting LOGIN = new IntSetting("login", 10, isValidRange);
    public static final IntSetting HEARTBEAT_INTERVAL = new IntSetting("heartbeat-interval", 10, isValidRange);
    public static final IntSetting SUBSCRIBE = new IntSetting("subscribe", 10, isValidRange);
    public static final IntSetting HTTP_CONN_TIMEOUT = new IntSetting("http_back_conn_timeout", 5, isValidRange);
    public static final IntSetting HTTP_READ_TIMEOUT = new IntSetting("http_back_read_timeout", 100, isValidRange);

    public static void updateAll(int heartbeat, int connect, int handshake, int login, int subscribe, int connTimeout, int readTimeout) {
        // Each branch compares with the value get reports, so a stored out-of-range value reads as
        // the default here; a value such as 101 passes this test but set still drops it.
        if (heartbeat > 0 && HEARTBEAT_INTERVAL.get() != heartbeat) {
            HEARTBEAT_INTERVAL.set(heartbeat);
        }
        if (connect > 0 && CONNECT.get() != connect) {
            CONNECT.set(connect);
        }
        if (handshake > 0 && HANDSHAKE.get() != handshake) {
            HANDSHAKE.set(handshake);
        }
        if (login > 0 && LOGIN.get() != login) {
            LOGIN.set(login);
        }
        if (subscribe > 0 && SUBSCRIBE.get() != subscribe) {
            SUBSCRIBE.set(subscribe);
        }
        if (connTimeout > 0 && HTTP_CONN_TIMEOUT.get() != connTimeout) {
            HTTP_CONN_TIMEOUT.set(connTimeout);
        }
        if (readTimeout > 0 && HTTP_READ_TIMEOUT.get() != readTimeout) {
            HTTP_READ_TIMEOUT.set(readTimeout);
        }
    }

    // all settings share one preferences file, so this resets every value
    public static void clearAll() {
        CONNECT.clear();
    }

    public static class IntSetting {
        /**
         * The preferences are fetched on construction, and the static fields above construct
         * instances, so InKeConnFacade needs a context before ConnectionTimeSettings is first loaded.
         */
        private final SharedPreferences prefs = InKeConnFacade.getContext().getSharedPreferences("Connection_Time", Context.MODE_PRIVATE);
        private final String key;
        private final int defaultValue;
        private final requestDragAndDropPermissions<Integer> validator;

        public IntSetting(String key, int defaultValue, requestDragAndDropPermissions<Integer> validator) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public void set(int value) {
            // A value that fails the check is dropped with nothing written; a passing one is saved
            // through apply, which writes in the background.
            if (!validator.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(value)) {
                return;
            }
            prefs.edit().putInt(key, value).apply();
        }

        public int get() {
            // A stored value that fails the check, e.g. 0, reads as the default; every default (5,
            // 10 or 100) is in range, so get always returns 1 to 100.
            int savedValue = prefs.getInt(key, defaultValue);
            if (!validator.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(savedValue)) {
                return defaultValue;
            }
            return savedValue;
        }

        @SuppressLint("ApplySharedPref")
        public void clear() {
            // Clears the whole file, not only this key; commit writes synchronously, so the file
            // is empty once clear returns.
            prefs.edit().clear().commit();
        }
    }
}
