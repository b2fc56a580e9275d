/*
 * Exposes push setup, state queries and device checks as static methods that delegate to the
 * PushManager singleton and to PushUtils. The getters read back state held by that singleton, so
 * their results depend on what init and later registration stored there. Each vendor support check
 * wraps its SDK call and turns any thrown Exception into false.
 */
package com.quavatro.cyvozo.push;

import android.app.Activity;
import android.content.Context;

import com.galleza.lovepiggy.OppoPushHelper;
import com.galleza.lovepiggy.PushManager;
import com.galleza.lovepiggy.PushUtils;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.vivo.push.PushClient;

/**
 * Push管理
 */
public class InkePushManage {

    /**
     * 初始化push的配置
     *
     * @param context context
     */
    public static void init(Context context, InkePushConfig pushConfig) {
        // The config handed over here is what getPushConfig later returns from the same singleton.
        PushManager.getInstance().init(context, pushConfig);
    }


    /**
     * 返回当前push的类型
     *
     * @return 返回当前push的类型
     */
    public static InkePushType getPushType() {
        return PushManager.getInstance().getCurrentType();
    }

    /**
     * TOKEN接口
     *
     * @return 返回token
     */
    public static String getPushToken() {
        return PushManager.getInstance().getToken();
    }

    /**
     * 获取极光的TOKEN
     *
     * @return 极光的TOKEN
     */
    public static String getJPushToken() {
        return PushManager.getInstance().getJpushToken();
    }

    /**
     * 是否开启Debug模式
     *
     * @param isDebug true的话，会在logcat输出log
     */
    public static void setDebugMode(boolean isDebug) {
        // Sets the process-wide static flag that InkeBasePushReceiver checks before each log call,
        // so the setting affects every receiver at once.
        PushUtils.debug = isDebug;
    }

    /**
     * 获取push的配置
     *
     * @return push的配置
     */
    public static InkePushConfig getPushConfig() {
        return PushManager.getInstance().getConfig();
    }

    /**
     * 注销接口
     *
     * @param isClearData 是否清除数据
     */
    public static void unregister(boolean isClearData) {
        PushManager.getInstance().unregister(isClearData);
    }

    /**
     * 当前设备是否支持OPush SDK
     *
     * @return true 可以使用
     */
    public static boolean isSupportOPush() {
        try {
            // Only Exception subclasses are caught; an Error, such as a missing SDK class, still
            // propagates to the caller.
            return OppoPushHelper.isSupportPush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 当前设备是否支持VPush SDK
     *
     * @return true 可以使用
     */
    public static boolean isSupportVPush(Context context) {
        try {
            return PushClient.getInstance(context).isSupport();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 当前设备是否支持MZPush SDK
     *
     * @return true 可以使用
     */
    public static boolean isSupportMZPush(Context context) {
        try {
            // Support is decided by a device brand check rather than by a query to the push SDK.
            return MzSystemUtils.isBrandMeizu(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 系统是否允许显示通知
     *
     * @param context context
     * @return true 允许显示通知
     */
    public static boolean isNotificationEnabled(Context context) {
        // Delegates to PushUtils, so the result follows its notion of whether notifications are
        // enabled.
        return PushUtils.isNotificationEnabled(context);
    }

    /**
     * 跳转到手机设置界面去打开显示通知
     *
     * @param activity Activity
     */
    public static void openPushSwitch(Activity activity) {
        // An Activity rather than a plain Context is required because this opens a settings
        // screen.
        PushUtils.openNotificationSettings(activity);
    }
}
