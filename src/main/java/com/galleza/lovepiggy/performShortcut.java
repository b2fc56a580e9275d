package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Notification switch check under another name; PushUtils holds the logic.
 */
public final class performShortcut {
    private performShortcut() {
    }

    /**
     * Whether the app may show notifications; a null context counts as allowed.
     */
    public static boolean cancelAll(Context context) {
        return PushUtils.isNotificationEnabled(context);
    }
}
