package com.galleza.lovepiggy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.quavatro.cyvozo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permission groups the screens ask for, and the tip that leads a user who refused
 * them to the app's page in the system settings (see {@link PermissionTipHelper}).
 */
public final class RuntimePermissions {

    /** Storage: reading and saving pictures and files. */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /** Microphone: voice messages and the mic. */
    public static final String[] MICROPHONE = {
            Manifest.permission.RECORD_AUDIO
    };

    /** Camera, as the chat asks for it. */
    public static final String[] CHAT_CAMERA = {
            Manifest.permission.CAMERA
    };

    /** Camera, for taking a photo. */
    public static final String[] PHOTO_CAMERA = {
            Manifest.permission.CAMERA
    };

    /** Camera, for the capture intent. */
    public static final String[] CAPTURE_CAMERA = {
            Manifest.permission.CAMERA
    };

    private RuntimePermissions() {
    }

    /**
     * Whether permissions are granted at run time (Android 6.0 and later).
     */
    public static boolean needsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The tip shown when storage was refused.
     */
    public static String getStorageTip(Context context) {
        return PermissionTipHelper.storageTip();
    }

    /**
     * The permissions of perms that are not granted yet; empty when all are.
     */
    public static String[] getDeniedPermissions(Context context, String[] perms) {
        List<String> denied = new ArrayList<>();
        if (perms != null) {
            for (String perm : perms) {
                if (context == null || ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(perm);
                }
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * Shows tip with a button to the app's system settings page. The negative button has the
     * text negative and, when finish is true, also closes the activity.
     */
    public static void showSettingsTip(final Activity activity, String tip, String negative, final boolean finish) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_tip_title)
                .setMessage(tip)
                .setCancelable(false)
                .setNegativeButton(negative, (dialog, which) -> {
                    dialog.dismiss();
                    if (finish) {
                        activity.finish();
                    }
                })
                .setPositiveButton(R.string.permission_tip_go_setting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }
}
