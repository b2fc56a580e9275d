package com.galleza.lovepiggy;

import android.widget.ImageView;

import com.quavatro.cyvozo.R;

/**
 * The mic icon of a seated user: mute 1 shows the muted mic, any other value the open one.
 */
public final class MuteIconUtils {
    private MuteIconUtils() {
    }

    public static void update(ImageView icon, int mute) {
        if (icon != null) {
            icon.setImageResource(mute == 1 ? R.drawable.inke_link_user_mute : R.drawable.inke_link_user_mic);
        }
    }
}
