package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Permission refusal tips under the name the album, photo and wish code use; hands on to
 * {@link PermissionTipHelper}.
 */
public class AppCompatAutoCompleteTextView {

    /** Whether the storage permission may still be asked for. */
    public static boolean getDefaultImpl() {
        return PermissionTipHelper.canRequestStorage();
    }

    /** Whether the camera permission may still be asked for. */
    public static boolean INotificationSideChannel$Default() {
        return PermissionTipHelper.canRequestCamera();
    }

    /** Whether the microphone permission may still be asked for. */
    public static boolean asBinder() {
        return PermissionTipHelper.canRequestMicrophone();
    }

    /** Records that the storage permission was refused. */
    public static void read() {
        PermissionTipHelper.markStorageDenied();
    }

    /** Records that the camera permission was refused. */
    public static void setDefaultImpl() {
        PermissionTipHelper.markCameraDenied();
    }

    /** Records that the microphone permission was refused. */
    public static void getInterfaceDescriptor() {
        PermissionTipHelper.markMicrophoneDenied();
    }

    /** The microphone tip. */
    public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return PermissionTipHelper.microphoneTip();
    }

    /** The storage tip. */
    public static String cancelAll() {
        return PermissionTipHelper.storageTip();
    }

    /** The camera tip. */
    public static String cancel() {
        return PermissionTipHelper.cameraTip();
    }

    /** Shows tip with a way to the system settings. */
    public static void cancel(Context context, String tip) {
        PermissionTipHelper.showTipDialog(context, tip);
    }
}
