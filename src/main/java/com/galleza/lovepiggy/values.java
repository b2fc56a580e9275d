package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.wellara.facade.InKeConnFacade;

public class values {
    /**
     * Accepts 1 to 100 inclusive. It is checked both when writing and when reading.
     */
    private static final requestDragAndDropPermissions<Integer> isValidRange = value -> value > 0 && value <= 100;
    /**
     * Every setting lives in the same "Connection_Time" preferences file under its own key, with
     * the default given here.
     */
    public static final cancelAll INotificationSideChannel = new cancelAll("connect", 10, isValidRange);
    public static final cancelAll cancelAll = new cancelAll("handshake", 10, isValidRange);
    public static final cancelAll asInterface = new cancelAll("login", 10, isValidRange);
    public static final cancelAll GiftWishUploadImageAdapter = new cancelAll("heartbeat-interval", 10, isValidRange);
    public static final cancelAll INotificationSideChannel$Stub = new cancelAll("subscribe", 10, isValidRange);
    public static final cancelAll cancel = new cancelAll("http_back_conn_timeout", 5, isValidRange);
    public static final cancelAll GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = new cancelAll("http_back_read_timeout", 100, isValidRange);

    /**
     * Only positive values that differ from the stored ones are written. Zero or negative leaves a
     * setting alone, and values above 100 pass this check but are dropped by the validator.
     */
    public static void INotificationSideChannel(int heartbeat, int connect, int handshake, int login, int subscribe, int connTimeout, int readTimeout) {
        if (heartbeat > 0 && GiftWishUploadImageAdapter.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() != heartbeat) {
            GiftWishUploadImageAdapter.INotificationSideChannel(heartbeat);
        }
        if (connect > 0 && INotificationSideChannel.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() != connect) {
            INotificationSideChannel.INotificationSideChannel(connect);
        }
        if (handshake > 0 && cancelAll.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() != handshake) {
            cancelAll.INotificationSideChannel(handshake);
        }
        if (login > 0 && asInterface.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() != login) {
            asInterface.INotificationSideChannel(login);
        }
        if (subscribe > 0 && INotificationSideChannel$Stub.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() != subscribe) {
            INotificationSideChannel$Stub.INotificationSideChannel(subscribe);
        }
        if (connTimeout > 0 && cancel.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() != connTimeout) {
            cancel.INotificationSideChannel(connTimeout);
        }
        if (readTimeout > 0 && GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() != readTimeout) {
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.INotificationSideChannel(readTimeout);
        }
    }

    // all settings share one preferences file, so this resets every value
    public static void cancelAll() {
        INotificationSideChannel.GiftWishUploadImageAdapter();
    }

    /**
     * One preferences-backed int setting guarded by a validator.
     */
    public static class cancelAll {
        /**
         * The preferences are fetched on construction, and the static fields above construct
         * instances, so InKeConnFacade needs a context before values is first loaded.
         */
        private final SharedPreferences prefs = InKeConnFacade.getContext().getSharedPreferences("Connection_Time", Context.MODE_PRIVATE);
        private final String key;
        private final int defaultValue;
        private final requestDragAndDropPermissions<Integer> validator;

        public cancelAll(String key, int defaultValue, requestDragAndDropPermissions<Integer> validator) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        public void INotificationSideChannel(int value) {
            // Invalid values are dropped silently and the old stored value stays.
            if (!validator.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(value)) {
                return;
            }
            // apply() writes asynchronously, so the call returns before the value is on disk.
            prefs.edit().putInt(key, value).apply();
        }

        public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
            int savedValue = prefs.getInt(key, defaultValue);
            // A stored value outside the valid range falls back to the default. For example, a
            // stored 0 for "connect" reads as 10.
            if (!validator.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(savedValue)) {
                return defaultValue;
            }
            return savedValue;
        }

        @SuppressLint("ApplySharedPref")
        public void GiftWishUploadImageAdapter() {
            // commit() is synchronous, so the file is cleared before this returns.
            prefs.edit().clear().commit();
        }
    }
}
