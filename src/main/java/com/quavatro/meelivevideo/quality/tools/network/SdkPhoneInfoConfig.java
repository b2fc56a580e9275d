/*
 * Keeps a single, lazily created record of device state: wired-headset status, a network type
 * taken from TrackerAtomManager, and a phone-brand check. ins() creates the instance on first use.
 * init() can be called again later to refresh netType and isDoubleSimcard. If no application
 * context is available, it returns early and the earlier values stay.
 */
package com.quavatro.meelivevideo.quality.tools.network;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.os.Build;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.tracker.TrackerAtomManager;

public final class SdkPhoneInfoConfig {
    public volatile int netType = 6;
    public boolean isDoubleSimcard = false;
    public boolean isInHandSet = false;
    public volatile boolean isEmulator = false;

    /**
     * The JVM initializes InstanceHolder only on first access, so the constructor runs once,
     * without explicit locking.
     */
    public static SdkPhoneInfoConfig ins() {
        return InstanceHolder.sInstance;
    }

    private SdkPhoneInfoConfig() {
        // The headset state is read only here; init() never refreshes it.
        this.isInHandSet = this.checkHeadSetState();
        this.init();
    }

    @SuppressLint({"MissingPermission"})
    public void init() {
        if (ApplicationContextHolder.getAppContext().getApplicationContext() == null) {
            return;
        }
        this.netType = TrackerAtomManager.getInstance().getNetType();
        this.isDoubleSimcard = this.isDoubleSimcard();
    }

    private boolean checkHeadSetState() {
        return ((AudioManager)ApplicationContextHolder.getAppContext().getSystemService("audio")).isWiredHeadsetOn();
    }

    private boolean isDoubleSimcard() {
        return ApplicationContextHolder.getAppContext().getApplicationContext() != null;
    }

    public boolean isOppoPhone() {
        // The match is exact and case-sensitive, so a brand reported as "oppo" returns false.
        return Build.BRAND.equals("OPPO");
    }

    static final class InstanceHolder {
        private static final SdkPhoneInfoConfig sInstance = new SdkPhoneInfoConfig();
        private InstanceHolder() {
        }
    }
}
