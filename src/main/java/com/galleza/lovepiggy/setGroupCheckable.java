package com.galleza.lovepiggy;

import com.quavatro.cyvozo.R;

/**
 * The small icon of the app's notifications (status bar).
 */
public class setGroupCheckable {

    public static int cancel() {
        return R.drawable.ic_launcher;
    }
}
