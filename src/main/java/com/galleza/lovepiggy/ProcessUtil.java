package com.galleza.lovepiggy;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Facts about the app's processes: whether this one is in the background, and a process's name.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * Whether this process shows nothing in the foreground.
     */
    public static boolean isBackground() {
        ActivityManager.RunningAppProcessInfo info = find(GlobalContext.getAppContext(), Process.myPid());
        return info == null
                || info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * Name of the process with that pid, or null when it can't be found.
     */
    public static String processName(Context context, int pid) {
        ActivityManager.RunningAppProcessInfo info = find(context, pid);
        return info == null ? null : info.processName;
    }

    private static ActivityManager.RunningAppProcessInfo find(Context context, int pid) {
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info;
                }
            }
        }
        return null;
    }
}
