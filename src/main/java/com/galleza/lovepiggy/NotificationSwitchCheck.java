package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Notification switch check under another name; PushUtils holds the logic.
 */
public final class NotificationSwitchCheck {
    private NotificationSwitchCheck() {
    }

    /**
     * Whether the app may show notifications; a null context counts as allowed.
     */
    public static boolean isNotificationEnabled(Context context) {
        return PushUtils.isNotificationEnabled(context);
    }
}
