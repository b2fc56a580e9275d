/*
 * Sends this device's push-vendor token to the server's push register endpoint and withdraws it on
 * unregister. registerPush checks its arguments, then hands a lambda to
 * getItem.GiftWishUploadImageAdapter; the lambda checks login state and routes to the method for
 * that vendor. Each vendor method builds a RegisterPushParams, whose constructor fills the
 * account, device and ROM fields, adds one Meta pairing a numeric push_type with the token, posts
 * it, and logs the raw response body. unregisterPush notifies InkePushManage and posts an
 * UnRegisterPushParams to the same URL key.
 */
package com.quavatro.cyvozo.business.push.registation;

import com.quavatro.cyvozo.push.InkePushManage;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.getItem;
import com.galleza.lovepiggy.PushOpenReporter;
import com.galleza.lovepiggy.setDefaultActionButtonContentDescription;
import com.galleza.lovepiggy.ModelJson;
import com.galleza.lovepiggy.ApiRequestSender;
import com.quavatro.cyvozo.atom.AtomManager;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.helper.CrashReportAction1;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.push.model.InkePushType;

import java.util.ArrayList;
import java.util.List;

public class RegisterManager {
    public static void registerPush(final String str, final InkePushType inkePushType) {
        // An empty token or a null type only logs at debug level, and nothing is handed to
        // getItem.GiftWishUploadImageAdapter.
        if (TextUtils.isEmpty(str) || inkePushType == null) {
            IKLog.d("token or pushType is null", new Object[0]);
        } else {
            getItem.GiftWishUploadImageAdapter(() -> {
                // This is checked when the lambda runs, not when registerPush is called, so it
                // reflects login state at dispatch time; if the check fails, nothing is posted.
                if (!RegisterManager.isRegisterAllowed()) {
                    return null;
                }
                switch (inkePushType) {
                    case MIPUSH:
                        RegisterManager.registerMiPush(str);
                        break;
                    case HMSPUSH:
                        RegisterManager.registerHuaweiPush(str);
                        break;
                    case OPPOPUSH:
                        RegisterManager.registerOppoPush(str);
                        break;
                    case VIVOPUSH:
                        RegisterManager.registerVivoPush(str);
                        break;
                    case JPUSH:
                        RegisterManager.registerJPush(str);
                        break;
                    // Any other InkePushType value registers nothing and still returns null.
                    default:
                        break;
                }
                return null;
            });
        }
    }

    /**
     * Both conditions matter because the request's id comes from the account uid and its device_id
     * comes from evid; an empty evid blocks registration.
     */
    private static boolean isRegisterAllowed() {
        return CurrentAccount.getInstance().isLoggedIn() && !TextUtils.isEmpty(AtomManager.getInstance().getModel().getEvid());
    }

    public static void registerJPush(String str) {
        // Only the JPush method repeats this check itself; the other vendor methods post whenever
        // they get a non-empty token, even if called directly while logged out.
        if (!isRegisterAllowed()) {
            return;
        }
        IKLog.i("[push register v2] 注册极光推送", str, new Object[0]);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RegisterPushParams registerPushParams = new RegisterPushParams();
        // push_type 2 marks a JPush token; the other methods use 3 for Mi, 8 for Huawei, 9 for
        // Oppo and 10 for Vivo.
        registerPushParams.meta.add(new Meta(2, str));
        // The first callback logs the raw body of the response; the CrashReportAction1 is the
        // second argument, tagged with the method name.
        ApiRequestSender.post(registerPushParams, new JsonModelResponse<>(BaseModel.class), null, (byte) 0).subscribeWith(result -> IKLog.i("[push register v2] 注册极光推送结果: ", result.getRawBody(), new Object[0]), new CrashReportAction1("registerJPush"));
    }

    public static void registerMiPush(String str) {
        IKLog.i("[push register v2] 注册小米推送: ", str, new Object[0]);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RegisterPushParams registerPushParams = new RegisterPushParams();
        registerPushParams.meta.add(new Meta(3, str));
        ApiRequestSender.post(registerPushParams, new JsonModelResponse<>(BaseModel.class), null, (byte) 0).subscribeWith(RegisterManager::onMiPushResult, new CrashReportAction1("registerMiPush"));
    }

    /**
     * Used as a method reference by registerMiPush so the Mi response body is logged under its own
     * label.
     */
    public static void onMiPushResult(JsonModelResponse result) {
        IKLog.i("[push register v2] 注册小米推送结果: ", result.getRawBody(), new Object[0]);
    }

    public static void registerHuaweiPush(String str) {
        IKLog.i("[push register v2] 注册华为推送", str, new Object[0]);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RegisterPushParams registerPushParams = new RegisterPushParams();
        registerPushParams.meta.add(new Meta(8, str));
        ApiRequestSender.post(registerPushParams, new JsonModelResponse<>(BaseModel.class), null, (byte) 0).subscribeWith(result -> IKLog.i("[push register v2] 注册华为推送结果: ", result.getRawBody(), new Object[0]), new CrashReportAction1("registerHuaWeiPush"));
    }

    public static void registerOppoPush(String str) {
        // Here the empty-token return comes before the log, so an empty Oppo token leaves no log
        // line, unlike the other vendors.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        IKLog.i("[push register v2] 注册oppo推送", str, new Object[0]);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RegisterPushParams registerPushParams = new RegisterPushParams();
        registerPushParams.meta.add(new Meta(9, str));
        // Oppo alone also logs the whole serialized request at debug level, including the token
        // and device fields.
        IKLog.d("[push register v2] 注册oppo推送", ModelJson.toJson(registerPushParams), new Object[0]);
        ApiRequestSender.post(registerPushParams, new JsonModelResponse<>(BaseModel.class), null, (byte) 0).subscribeWith(result -> IKLog.i("[push register v2] 注册oppo推送结果: ", result.getRawBody(), new Object[0]), new CrashReportAction1("registerOppoPush"));
    }

    public static void registerVivoPush(String str) {
        IKLog.i("[push register v2] 注册vivo推送", str, new Object[0]);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RegisterPushParams registerPushParams = new RegisterPushParams();
        registerPushParams.meta.add(new Meta(10, str));
        ApiRequestSender.post(registerPushParams, new JsonModelResponse<>(BaseModel.class), null, (byte) 0).subscribeWith(result -> IKLog.i("[push register v2] 注册vivo推送结果: ", result.getRawBody(), new Object[0]), new CrashReportAction1("registerVivoPush"));
    }

    /**
     * The int is turned into a boolean for InkePushManage: 1 passes true, 0 or -1 pass false. The
     * server request is posted whatever the value.
     */
    public static void unregisterPush(int i) {
        IKLog.i("[push register v2] 取消注册推送服务", Integer.valueOf(i));
        InkePushManage.unregister(i > 0);
        ApiRequestSender.post(new UnRegisterPushParams(), new JsonModelResponse<>(BaseModel.class), null, (byte) 0).subscribeWith(RegisterManager::onUnregisterResult, new CrashReportAction1("unregister push"));
    }

    public static void onUnregisterResult(JsonModelResponse result) {
        IKLog.i("[push register v2] 取消注册推送服务结果", result, result.getRawBody());
    }

    /**
     * The model field sent to the server holds Build.BRAND, not Build.MODEL.
     */
    static String getModel() {
        return getBrand();
    }

    private static String getId() {
        // The numeric uid is sent as its decimal string.
        return String.valueOf(CurrentAccount.getInstance().getUid());
    }

    private static String getDeviceId() {
        return AtomManager.getInstance().getModel().getEvid();
    }

    @NonNull
    private static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Shares the register URL key with RegisterPushParams; its body differs by carrying
     * notify_enable and no meta list.
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/push/register", builder = InkeURLBuilder.class)
    static class UnRegisterPushParams extends ParamEntity {
        final String app;
        final String device_id;
        final String id;
        final String model;
        final int notify_enable;
        final int platform;
        final String rom;
        final int version;

        private UnRegisterPushParams() {
            this.platform = 2;
            this.app = "lovepig";
            this.version = 4700;
            this.model = RegisterManager.getModel();
            this.id = RegisterManager.getId();
            this.device_id = RegisterManager.getDeviceId();
            this.rom = RegisterManager.getRom();
            // Sends 1 when notifications are enabled and 0 otherwise, read when the object is
            // built.
            this.notify_enable = PushOpenReporter.isNotificationEnabled() ? 1 : 0;
        }
    }

    private static String getRom() {
        // The ROM info object is serialized to a JSON string and sent inside one string field.
        return ModelJson.toJson(BuildProps.getRomInfo());
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/push/register", builder = InkeURLBuilder.class)
    static class RegisterPushParams extends ParamEntity {
        final String app;
        final String device_id;
        final String id;
        /**
         * Not final, and sized for two entries, but every register method here adds exactly one
         * Meta.
         */
        List<Meta> meta;
        final String model;
        final int platform;
        final String rom;
        final int version;

        private RegisterPushParams() {
            this.platform = 2;
            this.app = "lovepig";
            this.version = 4700;
            this.model = RegisterManager.getModel();
            this.id = RegisterManager.getId();
            this.device_id = RegisterManager.getDeviceId();
            this.rom = RegisterManager.getRom();
            this.meta = new ArrayList<>(2);
        }
    }

    /**
     * The field names push_type and token are sent as they stand in each meta entry, so renaming
     * them changes the request body.
     */
    static class Meta implements ProguardKeep {
        int push_type;
        String token;

        Meta(int i, String str) {
            this.push_type = i;
            this.token = str;
        }
    }
}
