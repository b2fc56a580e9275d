/*
 * Wraps the shared AtomManager so callers can write device, app and build metadata into its model
 * and read back the session id, token, product id, params and HTTP params. track sets every field
 * under the instance lock, while trackSimple refreshes only version and channel. The getters read
 * AtomManager's current model directly, so they see whatever the last apply stored. getSmid is
 * separate and reads its value from a private preferences file.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavatro.cyvozo.atom.AtomManager;
import com.quavatro.cyvozo.atom.HttpParams;
import com.quavatro.cyvozo.autotrack.AutoTrackManager;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.util.Map;

public class AtomHelper {

    /**
     * 单例
     */
    private AtomHelper() {
    }

    /**
     * The instance is created lazily by the Holder class, whose static initializer runs on first
     * access, so no explicit locking is needed here.
     */
    public static AtomHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void track() {
        synchronized (this) {
            long s1 = System.currentTimeMillis();
            // All setters are chained on one editor and applied together. setProductId receives
            // getProductId, the value already in the model, so the product id is written back as
            // it stands.
            AtomManager.getInstance()
                    .edit()
                    .setDeviceId(DeviceInfo.getDeviceId())
                    .setDeviceModel(DeviceInfo.getDeviceModel()).setOsVersion(DeviceInfo.getOsVersion())
                    .setVersion(getVersionCode() + "", getChannel())
                    .setAtomId(BuildConstants.atomId)
                    .setSdkVersion(SDKToolkit.Version())
                    .setProductId(getProductId())
                    .setExtra("")
                    .setBuildType(BuildConstants.BUILD_TYPE)
                    .setBuildNumber(String.valueOf(BuildConstants.buildNumber))
                    .setSourceInfo(AutoTrackManager.getInstance().getSourceInfo())
                    .setClientType("8")
                    .apply();
            flush();
            long s2 = System.currentTimeMillis();
        }
    }

    public String getSessionId() {
        String session = AtomManager.getInstance()
                .getAtomModel().getSessionId();
        // A missing session id becomes an empty string, so callers need no null check.
        return session == null ? "" : session;
    }

    /**
     * Unlike track, this runs without the instance lock and changes only version and channel.
     */
    public void trackSimple() {
        long s1 = System.currentTimeMillis();
        AtomManager.getInstance()
                .edit()
                .setVersion(getVersionCode() + "", getChannel())
                .apply();
        flush();
        long s2 = System.currentTimeMillis();
    }

    public HttpParams getHttpParams() {
        return AtomManager.getInstance().getAtomModel()
                .getHttpParams();
    }

    public String getProductId() {
        return AtomManager.getInstance().getAtomModel()
                .getProductId();
    }

    public String getToken() {
        return AtomManager.getInstance().getAtomModel()
                .getToken();
    }

    public Map<String, String> getParams() {
        // This uses the same lock as track, so reading params never overlaps a full track update.
        synchronized (this) {
            return AtomManager.getInstance().getAtomModel()
                    .getParams();
        }
    }

    private String getChannel() {
        return AppInfo.getInstance().getChannel();
    }

    private int getVersionCode() {
        return AppInfo.getInstance().getVersionCode();
    }

    /**
     * Reads the smid key from the private atom_sp preferences and returns an empty string when it
     * is absent; AtomManager is not involved.
     */
    public String getSmid() {
        SharedPreferences sharedPreferences = GlobalContext.getAppContext()
                .getSharedPreferences("atom_sp", Context.MODE_PRIVATE);
        return sharedPreferences.getString("smid", "");
    }

    static class Holder {
        private static final AtomHelper INSTANCE = new AtomHelper();
    }

    public void flush() {
    }
}
