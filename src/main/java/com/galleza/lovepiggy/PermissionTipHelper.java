package com.galleza.lovepiggy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.quavatro.cyvozo.R;

/**
 * Remembers which runtime permissions (storage, camera, location) the user has refused, so the
 * next attempt shows a tip that leads to the app's system settings instead of asking again.
 */
public class PermissionTipHelper {

    private static final String PREFS = "permission_tip";
    private static final String KEY_STORAGE = "storage_denied";
    private static final String KEY_CAMERA = "camera_denied";
    private static final String KEY_LOCATION = "location_denied";
    private static final String KEY_MICROPHONE = "microphone_denied";

    private static SharedPreferences prefs() {
        return ApplicationContextHolder.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void markStorageDenied() {
        prefs().edit().putBoolean(KEY_STORAGE, true).apply();
    }

    public static void markCameraDenied() {
        prefs().edit().putBoolean(KEY_CAMERA, true).apply();
    }

    public static void markLocationDenied() {
        prefs().edit().putBoolean(KEY_LOCATION, true).apply();
    }

    public static void markMicrophoneDenied() {
        prefs().edit().putBoolean(KEY_MICROPHONE, true).apply();
    }

    /** Whether the storage permission may still be asked for (it was never refused). */
    public static boolean canRequestStorage() {
        return !prefs().getBoolean(KEY_STORAGE, false);
    }

    /** Whether the camera permission may still be asked for (it was never refused). */
    public static boolean canRequestCamera() {
        return !prefs().getBoolean(KEY_CAMERA, false);
    }

    /** Whether the microphone permission may still be asked for (it was never refused). */
    public static boolean canRequestMicrophone() {
        return !prefs().getBoolean(KEY_MICROPHONE, false);
    }

    public static String storageTip() {
        return ApplicationContextHolder.getResString(R.string.notice_sd_permission);
    }

    public static String cameraTip() {
        return ApplicationContextHolder.getResString(R.string.notice_photo_permission);
    }

    public static String locationTip() {
        return ApplicationContextHolder.getResString(R.string.permission_tip_location);
    }

    public static String microphoneTip() {
        return ApplicationContextHolder.getResString(R.string.permission_tip_microphone);
    }

    /**
     * Shows tip with a button that opens the app's page in the system settings.
     */
    public static void showTipDialog(final Context context, String tip) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.permission_tip_title)
                .setMessage(tip)
                .setNegativeButton(R.string.permission_tip_cancel, null)
                .setPositiveButton(R.string.permission_tip_go_setting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .show();
    }
}
