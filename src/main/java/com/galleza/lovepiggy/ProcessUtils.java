package com.galleza.lovepiggy;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Tells which of the app's processes this is.
 */
public final class ProcessUtils {

    private static String sProcessName;

    private ProcessUtils() {
    }

    /**
     * The name of the current process, or null when it can't be found.
     */
    public static String getProcessName() {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            Context context = ApplicationContextHolder.getAppContext();
            ActivityManager am = context == null ? null
                    : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        sProcessName = name;
        return name;
    }

    /**
     * Whether this is the main process, whose name is the package name. When the name can't be
     * found, the process counts as the main one.
     */
    public static boolean isMainProcess() {
        String name = getProcessName();
        return TextUtils.isEmpty(name) || TextUtils.equals(name, ApplicationContextHolder.getPackageName());
    }
}
