/*
 * Builds and sends Umeng analytics events. Each public report method gets a fresh map from
 * buildBaseParams with uid, cv, imei and datetime, then adds its own fields. It then stores
 * EventParamsEncoder's encoding of the whole map under "data" and removes "datetime" before
 * MobclickAgent.onEventObject sends it with a fixed event id. The datetime therefore travels only
 * inside the encoded "data", not as a plain field. The uid, cv and imei lookups are cached in
 * static fields shared by every report. The encoding step must come after every other put, or the
 * later fields would be missing from "data".
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.logger.IKLog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Centralized helper for Umeng event reporting.
 */
public class AnalyticsEvents {
    /**
     * An empty string means "not fetched yet", so each getter keeps retrying its lookup until it
     * gets a non-empty value.
     */
    private static String cachedAppVersion = "";
    private static String cachedUid = "";
    private static String cachedImei = "";

    public static void reportBasicInstall() {
        Map<String, Object> params = buildBaseParams();
        // The encoder sees the map while "datetime" is still present, so the timestamp ends up
        // inside "data" even though the plain field is removed next.
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "basic_install", params);
    }

    public static void reportBasicStartup() {
        Map<String, Object> params = buildBaseParams();
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "basic_startup", params);
    }

    /**
     * Only err == 0 counts as success; any other value, negative included, is reported as a
     * failure together with err and message.
     */
    public static void reportLogin(String platform, int isFirstLogin, int err, String message) {
        if (err == 0) {
            reportLoginSuccess(platform, isFirstLogin);
        } else {
            reportLoginFailure(platform, err, message);
        }
    }

    private static void reportLoginSuccess(String platform, int isFirstLogin) {
        Map<String, Object> params = buildBaseParams();
        params.put("platform", platform);
        // The flag is sent as text, so isFirstLogin 1 becomes "1".
        params.put("first_login", String.valueOf(isFirstLogin));
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "login_success", params);
    }

    private static void reportLoginFailure(String platform, int err, String message) {
        Map<String, Object> params = buildBaseParams();
        params.put("platform", platform);
        // Code and message are joined as "<code>_<message>", so err 401 with message "expired"
        // gives "401_expired", and a null message gives "401_null".
        params.put("err", String.valueOf(err) + "_" + message);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "login_failure", params);
    }

    public static void reportEnterRoomSuccess(String roomId, String from) {
        Map<String, Object> params = buildBaseParams();
        params.put("rid", roomId);
        params.put("from", from);
        // Logs the source before encoding; it has no effect on the event itself.
        IKLog.d("enter from umeng: " + from);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "enter_room_success", params);
    }

    public static void reportCreateRoomSuccess(String roomId, String from) {
        Map<String, Object> params = buildBaseParams();
        params.put("rid", roomId);
        params.put("from", from);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "create_room_success", params);
    }

    public static void reportLeaveRoomFromBack(String roomId) {
        Map<String, Object> params = buildBaseParams();
        params.put("rid", roomId);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "leave_room_from_back", params);
    }

    public static void reportSendGiftSuccess(JSONObject gift) {
        // A null gift sends no event at all.
        if (gift == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams();
        // optInt gives 0 when the gift has no numeric "id", so giftid is then "0".
        params.put("giftid", String.valueOf(gift.optInt("id")));
        // The room id comes from the current AudioRoomManager, not from a parameter.
        params.put("rid", AudioRoomManager.getInstance().getRoomId());
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "send_gift_success", params);
    }

    public static void reportSendGiftFailure(JSONObject gift, String err, String message) {
        if (gift == null) {
            return;
        }
        Map<String, Object> params = buildBaseParams();
        params.put("giftid", String.valueOf(gift.optInt("id")));
        params.put("rid", AudioRoomManager.getInstance().getRoomId());
        // err is already a String here, so String.valueOf only turns null into "null" before
        // joining, e.g. "null_msg".
        params.put("err", String.valueOf(err) + "_" + message);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "send_gift_failure", params);
    }

    public static void reportShareToHall(String roomId, String result, String error) {
        Map<String, Object> params = buildBaseParams();
        params.put("rid", roomId);
        params.put("result", result);
        // "err" is added only for a non-empty error, so with null or "" neither the plain map nor
        // the encoded "data" carries it.
        if (!TextUtils.isEmpty(error)) {
            params.put("err", error);
        }
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "share_to_hall", params);
    }

    public static void reportApplyMic(String roomId) {
        Map<String, Object> params = buildBaseParams();
        params.put("rid", roomId);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "apply_mic", params);
    }

    public static void reportRoomChat(String roomId) {
        Map<String, Object> params = buildBaseParams();
        params.put("rid", roomId);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "room_chat", params);
    }

    public static void reportPrivateChat(String targetUid) {
        Map<String, Object> params = buildBaseParams();
        params.put("to", targetUid);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "private_chat", params);
    }

    public static void reportShare(String platform, String rid) {
        Map<String, Object> params = buildBaseParams();
        params.put("platform", platform);
        params.put("rid", rid);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "share", params);
    }

    public static void reportChargeSuccess(String productId, String payPlatform) {
        Map<String, Object> params = buildBaseParams();
        params.put("platform", payPlatform);
        params.put("app_product_id", productId);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "charge_success", params);
    }

    public static void reportChargeFailure(String productId, String payPlatform, String errCode, String errMsg) {
        Map<String, Object> params = buildBaseParams();
        params.put("platform", payPlatform);
        params.put("app_product_id", productId);
        // Same joining as the other failures: errCode "E1" and errMsg "cancel" give "E1_cancel".
        params.put("err", String.valueOf(errCode) + "_" + errMsg);
        params.put("data", EventParamsEncoder.encode(params));
        params.remove("datetime");
        MobclickAgent.onEventObject(GlobalContext.getAppContext(), "charge_failure", params);
    }

    @androidx.annotation.NonNull
    private static Map<String, Object> buildBaseParams() {
        // Each call gets a new map, so callers can add and remove keys without affecting other
        // events.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("cv", getAppVersion());
        params.put("imei", getImei());
        // "datetime" is put here so the encoder includes it; every caller removes it again after
        // encoding.
        params.put("datetime", currentDateTime());
        return params;
    }

    @androidx.annotation.NonNull
    private static String currentDateTime() {
        // Formats the current wall-clock time with GetTime, using the pattern "yyyy-MM-dd
        // HH:mm:ss".
        return GetTime.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    private static String getUid() {
        if (!TextUtils.isEmpty(cachedUid)) {
            return cachedUid;
        }
        // The converted uid is cached as is. If it is empty, "0" is returned but the cache stays
        // empty, so the next call looks it up again.
        cachedUid = String.valueOf(UserManager.getInstance().getUid());
        return TextUtils.isEmpty(cachedUid) ? "0" : cachedUid;
    }

    private static String getAppVersion() {
        if (!TextUtils.isEmpty(cachedAppVersion)) {
            return cachedAppVersion;
        }
        // A missing "cv" entry caches null, which TextUtils.isEmpty treats as empty, so "0" is
        // returned and the next call retries.
        cachedAppVersion = (String) CommonParams.getInstance().getParams().get("cv");
        return TextUtils.isEmpty(cachedAppVersion) ? "0" : cachedAppVersion;
    }

    private static String getImei() {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        // Follows the same cache-or-"0" rule as the version, reading "imei" from the shared
        // CommonParams map.
        cachedImei = (String) CommonParams.getInstance().getParams().get("imei");
        return TextUtils.isEmpty(cachedImei) ? "0" : cachedImei;
    }
}
