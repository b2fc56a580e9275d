package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Permission refusal tips under the name the album, photo and wish code use; hands on to
 * {@link PermissionTipHelper}.
 */
public class PermissionTips {

    /** Whether the storage permission may still be asked for. */
    public static boolean canRequestStorage() {
        return PermissionTipHelper.canRequestStorage();
    }

    /** Whether the camera permission may still be asked for. */
    public static boolean canRequestCamera() {
        return PermissionTipHelper.canRequestCamera();
    }

    /** Whether the microphone permission may still be asked for. */
    public static boolean canRequestMicrophone() {
        return PermissionTipHelper.canRequestMicrophone();
    }

    /** Records that the storage permission was refused. */
    public static void markStorageDenied() {
        PermissionTipHelper.markStorageDenied();
    }

    /** Records that the camera permission was refused. */
    public static void markCameraDenied() {
        PermissionTipHelper.markCameraDenied();
    }

    /** Records that the microphone permission was refused. */
    public static void markMicrophoneDenied() {
        PermissionTipHelper.markMicrophoneDenied();
    }

    /** The microphone tip. */
    public static String microphoneTip() {
        return PermissionTipHelper.microphoneTip();
    }

    /** The storage tip. */
    public static String storageTip() {
        return PermissionTipHelper.storageTip();
    }

    /** The camera tip. */
    public static String cameraTip() {
        return PermissionTipHelper.cameraTip();
    }

    /** Shows tip with a way to the system settings. */
    public static void showTipDialog(Context context, String tip) {
        PermissionTipHelper.showTipDialog(context, tip);
    }
}
