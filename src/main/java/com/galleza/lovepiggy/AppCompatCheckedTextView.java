package com.galleza.lovepiggy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads configuration values (SDK app ids and keys) from the application's manifest meta-data.
 */
public final class AppCompatCheckedTextView {

    private AppCompatCheckedTextView() {
    }

    /**
     * The meta-data value under key as text, or defValue when it is absent.
     */
    public static String INotificationSideChannel(String key, String defValue) {
        try {
            Context context = ApplicationContextHolder.getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // falls back to the default
        }
        return defValue;
    }
}
