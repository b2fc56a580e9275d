/*
 * Reads a string meta-data entry from the app's own manifest and can strip a substring from it. It
 * returns null when the entry is absent or the lookup fails.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class ManifestMetaReader {

    public static String getMetaValue(String key, String removedStr) {
        return getMetaValue(AppContext.get(), key, removedStr);
    }

    public static String getMetaValue(Context context, String key, String removedStr) {
        return readMetaValue(context, key, removedStr);
    }

    private static String readMetaValue(Context context, String key, String removedStr) {
        String metaValue = null;
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaValue = info.metaData.getString(key);
            // Removes every occurrence of removedStr, so "abcXYZ" with "XYZ" becomes "abc"; a null
            // or empty removedStr leaves the value unchanged.
            if (metaValue != null && !TextUtils.isEmpty(removedStr)) {
                metaValue = metaValue.replace(removedStr, "");
            }
        } catch (Exception e) {
            Log.e("IKMetaUtil", "get meta error :" + e.getMessage());
        }
        return metaValue;
    }
}
