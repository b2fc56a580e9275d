package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONObject;

/**
 * The result log of money and account actions: each gift send, payment and login outcome is
 * written as one line to the app log (which the log upload sends along), so a user's complaint
 * can be traced.
 */
public final class getNextVisibleChildIndex {
    private static final String TAG = "ResultLog";

    private getNextVisibleChildIndex() {
    }

    /** A gift sent successfully; json is the room's answer. */
    public static void INotificationSideChannel(JSONObject json) {
        IKLog.i(TAG, "gift ok: %s", json);
    }

    /** A gift send that failed with code and message; json is the room's answer. */
    public static void GiftWishUploadImageAdapter(JSONObject json, String code, String message) {
        IKLog.i(TAG, "gift failed: code=%s msg=%s body=%s", code, message, json);
    }

    /** A payment that succeeded. */
    public static void INotificationSideChannel(String payTag, String channel) {
        IKLog.i(TAG, "pay ok: order=%s channel=%s", payTag, channel);
    }

    /** A payment that failed or was cancelled. */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String payTag, String channel, String code, String message) {
        IKLog.i(TAG, "pay failed: order=%s channel=%s code=%s msg=%s", payTag, channel, code, message);
    }

    /** A login result. */
    public static void cancel(String platform, int newUserType, int errcode, String errmsg) {
        IKLog.i(TAG, "login: platform=%s new=%d code=%d msg=%s", platform, newUserType, errcode, errmsg);
    }
}
