/*
 * Gives the tracker library its settings: a fixed business tag, the current account uid, an upload
 * URL built from a relative path, the client version, channel code and licence id, three device
 * identifiers, an OkHttpClient, and a debuggable flag that is always false. Each value is read
 * fresh on every call, not cached.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.tracker.TrackerConfig;

import okhttp3.OkHttpClient;

final public class TrackerConfigImpl implements TrackerConfig {
    /**
     * Package-private, so only code in com.galleza.lovepiggy can create this config.
     */
    TrackerConfigImpl() {
    }

    @Override
    public String getBiz() {
        return "lp";
    }

    @Override
    public String getUid() {
        final CurrentAccount info = CurrentAccount.getInstance();
        // Each getter passes the value it fetched through
        // KotlinNullChecks.checkNotNullExpressionValue with an empty label before using or
        // returning it.
        KotlinNullChecks.checkNotNullExpressionValue(info, "");
        // String.valueOf turns the account uid into its text form for the tracker.
        return String.valueOf(info.getUid());
    }

    @Override
    public String getUploadUrl() {
        // Only the relative path is given here; setupAutoSizeText.INSTANCE.cancelAll produces the
        // full URL.
        return setupAutoSizeText.INSTANCE.cancelAll("MaiDian/log/upload");
    }

    @Override
    public String getCv() {
        final String cv = ClientChannelInfo.getClientVersion();
        KotlinNullChecks.checkNotNullExpressionValue(cv, "");
        return cv;
    }

    @Override
    public String getCC() {
        String cc = ClientChannelInfo.getChannelCode();
        KotlinNullChecks.checkNotNullExpressionValue(cc, "");
        return cc;
    }

    @Override
    public String getLc() {
        final String lc = ClientChannelInfo.getLicenceId();
        KotlinNullChecks.checkNotNullExpressionValue(lc, "");
        return lc;
    }

    @Override
    public String getDevi() {
        // The three device-id getters each fetch the same onInvalidated object and read a
        // different accessor from it.
        final onInvalidated ids = onInvalidated.GiftWishUploadImageAdapter();
        KotlinNullChecks.checkNotNullExpressionValue(ids, "");
        final String id = ids.cancelAll();
        KotlinNullChecks.checkNotNullExpressionValue(id, "");
        return id;
    }

    @Override
    public String getSmid() {
        final onInvalidated ids = onInvalidated.GiftWishUploadImageAdapter();
        KotlinNullChecks.checkNotNullExpressionValue(ids, "");
        final String smid = ids.INotificationSideChannel$Stub();
        KotlinNullChecks.checkNotNullExpressionValue(smid, "");
        return smid;
    }

    @Override
    public String getOaid() {
        final onInvalidated ids = onInvalidated.GiftWishUploadImageAdapter();
        KotlinNullChecks.checkNotNullExpressionValue(ids, "");
        final String oaid = ids.INotificationSideChannel();
        KotlinNullChecks.checkNotNullExpressionValue(oaid, "");
        return oaid;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return removeTabAt.INSTANCE.cancelAll();
    }

    @Override
    public boolean isDebuggable() {
        // Fixed at false whatever the build type, so the tracker is never told it runs in debug
        // mode.
        return false;
    }
}
