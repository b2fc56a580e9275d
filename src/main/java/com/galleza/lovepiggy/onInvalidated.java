package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavatro.cyvozo.atom.HttpParams;
import com.quavatro.cyvozo.tracker.TrackerAtomManager;

import java.util.Map;

/**
 * The device ids sent with every request (device id, smid, oaid) and the common request
 * parameters built from them.
 */
public class onInvalidated {
    private static final String PREFS = "atom_sp";
    private static final onInvalidated INSTANCE = new onInvalidated();

    private volatile String deviceId;
    private volatile String smid;
    private volatile String oaid;

    private onInvalidated() {
    }

    public static onInvalidated GiftWishUploadImageAdapter() {
        return INSTANCE;
    }

    /**
     * The common parameters of a request (see TrackerAtomManager.getAtomMap).
     */
    public HttpParams GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        HttpParams params = new HttpParams();
        Map<String, String> atoms = TrackerAtomManager.getInstance().getAtomMap();
        if (atoms != null) {
            for (Map.Entry<String, String> entry : atoms.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    /** Device id. */
    public String cancelAll() {
        if (deviceId == null) {
            INotificationSideChannel$Default();
        }
        return deviceId;
    }

    /** smid. */
    public String INotificationSideChannel$Stub() {
        if (smid == null) {
            INotificationSideChannel$Default();
        }
        return smid;
    }

    /** oaid. */
    public String INotificationSideChannel() {
        if (oaid == null) {
            INotificationSideChannel$Default();
        }
        return oaid;
    }

    /**
     * Reads the ids: the device id from the system, smid and oaid as stored.
     */
    @SuppressLint("HardwareIds")
    public synchronized void INotificationSideChannel$Default() {
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            deviceId = deviceId == null ? "" : deviceId;
            smid = smid == null ? "" : smid;
            oaid = oaid == null ? "" : oaid;
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = TextUtils.isEmpty(androidId) ? "" : androidId;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        smid = prefs.getString("smid", "");
        oaid = prefs.getString("oaid", "");
    }

    /**
     * Reads the ids again (after login, logout or the start permissions).
     */
    public void getInterfaceDescriptor() {
        INotificationSideChannel$Default();
    }
}
