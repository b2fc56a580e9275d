/*
 * Builds a fixed set of push settings: a Builder collects the channels to enable, and build reads
 * the app's manifest meta-data once to fill the vendor app ids and keys. The built config copies
 * the builder's list, so later enable calls on the same builder leave an already built config
 * unchanged.
 */
package com.quavatro.cyvozo.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quavatro.cyvozo.push.model.InkePushType;

import java.util.ArrayList;

/**
 * Which push channels the app registers with, and the vendor app ids and keys. The ids and keys
 * come from the manifest meta-data MI_APP_ID, MI_APP_KEY, MZ_APP_ID and MZ_APP_KEY ("" when
 * absent).
 */
public class InkePushConfig {

    private final ArrayList<InkePushType> enabledPushTypes;
    private final String miAppId;
    private final String miAppKey;
    private final String mzAppId;
    private final String mzAppKey;

    private InkePushConfig(Builder builder) {
        this.enabledPushTypes = new ArrayList<>(builder.enabled);
        Bundle meta = builder.metaData();
        this.miAppId = value(meta, "MI_APP_ID");
        this.miAppKey = value(meta, "MI_APP_KEY");
        this.mzAppId = value(meta, "MZ_APP_ID");
        this.mzAppKey = value(meta, "MZ_APP_KEY");
    }

    private static String value(Bundle meta, String key) {
        // A missing meta-data Bundle and a missing key both give ""; any other value goes through
        // String.valueOf, so an integer entry 12345 in the manifest comes back as "12345".
        Object v = meta == null ? null : meta.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /**
     * The enabled channels in the order they were enabled.
     */
    public ArrayList<InkePushType> getEnabledPushTypes() {
        // A fresh copy on each call, so a caller that edits the returned list can't change the
        // config.
        return new ArrayList<>(enabledPushTypes);
    }

    public String getMiAppId() {
        return miAppId;
    }

    public String getMiAppKey() {
        return miAppKey;
    }

    public String getMzAppId() {
        return mzAppId;
    }

    public String getMzAppKey() {
        return mzAppKey;
    }

    @Override
    public String toString() {
        // Only the channels and the two app ids appear here; both app keys are left out of the
        // text.
        return "InkePushConfig{enabledPushTypes=" + enabledPushTypes + ", miAppId='" + miAppId
                + "', mzAppId='" + mzAppId + "'}";
    }

    public static class Builder {
        private final Context context;
        private final ArrayList<InkePushType> enabled = new ArrayList<>();

        public Builder(Context context) {
            // Prefers the application context, so the builder holds that rather than, for example,
            // an activity; it falls back to the given context when there is none.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        private Builder enable(InkePushType type) {
            // Enabling a channel twice keeps its first position: JPush, then MiPush, then JPush
            // again gives [JPUSH, MIPUSH].
            if (!enabled.contains(type)) {
                enabled.add(type);
            }
            return this;
        }

        public Builder enableJPush() {
            return enable(InkePushType.JPUSH);
        }

        public Builder enableMiPush() {
            return enable(InkePushType.MIPUSH);
        }

        public Builder enableHWPush() {
            return enable(InkePushType.HMSPUSH);
        }

        public Builder enableOppoPush() {
            return enable(InkePushType.OPPOPUSH);
        }

        public Builder enableVivoPush() {
            return enable(InkePushType.VIVOPUSH);
        }

        /**
         * Any failure of the package lookup, such as the package not being found, gives null,
         * which value then turns into "" for every key.
         */
        Bundle metaData() {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return info.metaData;
            } catch (Exception e) {
                return null;
            }
        }

        public InkePushConfig build() {
            return new InkePushConfig(this);
        }
    }
}
