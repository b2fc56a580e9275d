package com.galleza.lovepiggy;

import com.quavatro.cyvozo.R;

/**
 * The small icon of the app's notifications (status bar).
 */
public class NotificationSmallIcon {

    public static int getResId() {
        return R.drawable.ic_launcher;
    }
}
