package com.galleza.lovepiggy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app: its context, package, version and label.
 */
public final class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    /**
     * Id of the app's install session (apkSession), given when the long connection is set up.
     */
    private volatile long sessionId;

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public static AppInfo fromId(long sessionId) {
        INSTANCE.sessionId = sessionId;
        return INSTANCE;
    }

    public long getSessionId() {
        return sessionId;
    }

    /**
     * The application context (held by onClick).
     */
    public static Context getContext() {
        return ApplicationContextHolder.getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * versionName of the app; "" when it can't be read.
     */
    public static String getVersion() {
        return versionName(getContext());
    }

    public static String versionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The app's label; the package name when it has none.
     */
    public static String getAppName() {
        Context context = getContext();
        ApplicationInfo ai = context.getApplicationInfo();
        CharSequence label = ai == null ? null : context.getPackageManager().getApplicationLabel(ai);
        return label == null ? context.getPackageName() : label.toString();
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo(getContext());
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
