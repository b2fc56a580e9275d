package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;

/**
 * The location permission on pages that use the user's place: whether it may be asked for now
 * (not within 48 hours of a refusal), and otherwise a dialog that leads to the app's settings.
 */
public final class LocationPermissionGuide {

    private LocationPermissionGuide() {
    }

    public static boolean canRequestPermission() {
        return LocationPermissionRecorder.canRequest();
    }

    /** The text of the guide: the permission that is asked for. */
    public static String getGuideContent() {
        return ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.apply_for_permission) + "定位权限，请允许";
    }

    /** Shows the guide to the app's settings; nothing without an activity. */
    public static void showGuide(Context context, String content) {
        if (context instanceof Activity) {
            PermissionUtils.showPermissionDialog((Activity) context, content, content, false);
        }
    }
}
