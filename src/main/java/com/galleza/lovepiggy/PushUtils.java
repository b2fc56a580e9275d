/*
 * Static helpers around push setup on Android. They find the device maker by running getprop and
 * reading Build.MANUFACTURER, and match the maker to a push channel type. They also check
 * Huawei-specific conditions and send push events to broadcast receivers with a permission guard.
 * Finally, they open notification or app settings screens. On older releases, or when a specific
 * settings page cannot start, the settings helpers fall back to the general settings page.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.quavatro.cyvozo.push.model.PushReceiverInfo;
import com.quavatro.cyvozo.push.model.PushReceiverType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class PushUtils {
    /**
     * When true, isSupportPush logs the detected maker and its result.
     */
    public static boolean debug;


    /**
     * 获取厂商
     */
    public static String getManufacturer() {
        // A non-empty MIUI version property makes the result XIAOMI, whatever Build.MANUFACTURER
        // says.
        String miuiVersionName = getSystemProp("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(miuiVersionName)) {
            return XIAOMI;
        }

        // Otherwise dashes become underscores and letters become upper case with Locale.ROOT, so
        // "one-plus" becomes "ONE_PLUS".
        return Build.MANUFACTURER.replace("-", "_").toUpperCase(Locale.ROOT);

    }

    private static final String XIAOMI = "XIAOMI";
    private static final String HUAWEI = "HUAWEI";


    @SuppressWarnings("ConstantConditions")
    private static String getSystemProp(String key) {
        String prop = "";
        prop = getPropByCommand(key);

        // readLine gives null when getprop prints nothing; that null is turned into "" here, so
        // callers always get a non-null string.
        return prop == null ? "" : prop;
    }

    private static String getPropByCommand(String key) {
        BufferedReader bufferedReader = null;
        Process process = null;
        String prop = "";
        try {
            // Only the first output line is read. If exec or the read fails, the error is logged
            // and the result stays "".
            process = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            prop = bufferedReader.readLine();
        } catch (IOException e) {
            Log.e("DeviceUtils", "Unable to read sysprop " + key);
        } finally {
            // Runs on success and failure alike, closing the reader and destroying the getprop
            // process.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return prop;
    }


    /**
     * Matches by substring of the manufacturer. A type with no case here, or a maker that matches
     * none, gives false. A null type throws NullPointerException at the switch.
     */
    public static boolean isSupportPush(InkePushType type,InkePushConfig config){
        String manufacturer = getManufacturer();
        if(debug)Log.d("INKEPUSH","PushUtils Current device manufacturer: " + manufacturer);
        boolean isSupport=false;
        switch (type){
            case MIPUSH://小米
                isSupport= manufacturer.contains(XIAOMI);
                break;
            case HMSPUSH://华为
                isSupport= manufacturer.contains(HUAWEI);
                break;
            case OPPOPUSH:    //oppo一加realme
                // One type covers three makers, so both "ONEPLUS" and "REALME" give true for
                // OPPOPUSH.
                isSupport =manufacturer.contains("OPPO") || manufacturer.contains("ONEPLUS") || manufacturer.contains("REALME");
                break;
            case VIVOPUSH://VIVO
                isSupport= manufacturer.contains("VIVO");
                break;
            case MEIZUPUSH://MEIZU
                isSupport= manufacturer.contains("MEIZU");
                break;
        }
        if(debug)Log.d("INKEPUSH","InkePushHelper isSupportPush: "+ type + " - "+isSupport);
        return isSupport;
    }

    /**
     * EMUI API 级别是否高于 10
     */
    public static boolean isEmuiApiAbove10() {
        boolean result = false;
        int emuiVer = 0;
        try {
            Class cls = Class.forName("android.os.SystemProperties");            // 获取SystemProperties里的方法
            Method ger = cls.getDeclaredMethod("get", new Class[]{String.class});
            // If the property is missing or empty, parseInt throws. The exception is caught,
            // emuiVer stays 0, and the method returns false.
            emuiVer = Integer.parseInt((String) ger.invoke(cls, new Object[]{"ro.build.hw_emui_api_level"}));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The test is strictly greater: level "10" gives false, while "11" gives true.
        if (emuiVer > 10)
            result = true;

        return result;

    }


    public static boolean isHuaweiIdInstalled(Context context) {
        // A null context counts as not installed.
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 如果程序没有安装，会报这个异常
            e.printStackTrace();
            return false;
        }
    }



    public static void sendPushReceiver(Context content, PushReceiverType receiverType, PushReceiverInfo receiverInfo) {
        // If any argument is null, the problem is logged and nothing is sent.
        if (content == null || receiverType == null || receiverInfo == null) {
            Log.e("INKEPUSH", "push消息参数错误：content=" + content + "," + "receiverType=" + receiverType + "," + "receiverInfo=" + receiverInfo);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("receiverType", receiverType);
        intent.putExtra("receiverInfo", receiverInfo);
        intent.setAction("com.quavatro.cyvozo.push.intent.RECEIVE");
        //静态注册，8.0必须使用component或者packagename来发送广播

        if (Build.VERSION.SDK_INT < 26) {
            // Below API 26 a single broadcast goes to every matching receiver that holds the
            // permission built from this app's package name.
            content.sendBroadcast(intent, content.getPackageName() + ".permission.INKEPUSH_RECEIVE");
        } else {
            sendToReceivers(content, intent);
        }
    }

    private static void sendToReceivers(Context context, Intent intent) {
        // Each receiver found for the intent gets its own broadcast with the same permission. The
        // one intent object is given that receiver's component before each send, so it keeps the
        // last component afterwards. If no receiver is found, nothing is sent.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
            context.sendBroadcast(intent, context.getPackageName() + ".permission.INKEPUSH_RECEIVE");
        }
    }

    /**
     * 检查通知是否开启，context 为空时视为开启
     */
    public static boolean isNotificationEnabled(Context context) {
        if (context == null) return true;
        // Reads the setting through the application context.
        return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
    }

    /**
     * 跳转通知管理页
     * @param activity Activity
     */
    public static void openNotificationSettings(Activity activity) {
        if (activity == null) return;
        // From API 26 the app's notification settings open directly, with no fallback. Older
        // releases go through openAppSettings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            activity.startActivity(intent);
        } else {
            openAppSettings(activity);
        }
    }

    /**
     * 打开应用设置页
     * @param activity Activity
     */
    private static void openAppSettings(Activity activity) {
        // API 22 and lower go straight to general settings. Newer releases try the app details
        // page and fall back to general settings if starting it throws.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            openSystemSettings(activity);
        } else {
            try {
                openAppDetailsSettings(activity);
            } catch (Exception e) {
                e.printStackTrace();
                openSystemSettings(activity);
            }
        }
    }

    /**
     * 打开应用详情页
     * @param activity Activity
     */
    private static void openAppDetailsSettings(Activity activity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI has the form package:<this app's package name>.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 打开系统设置页
     * @param activity Activity
     */
    private static void openSystemSettings(Activity activity) {
        // A failure is only printed, so the caller gets no sign that no screen opened.
        try {
            Intent mainIntent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(mainIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
