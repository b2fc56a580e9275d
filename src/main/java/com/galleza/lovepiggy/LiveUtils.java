package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Checks on a room's live model.
 */
public final class LiveUtils {

    private LiveUtils() {
    }

    /**
     * A live that exists and has its id.
     */
    public static boolean isValid(LiveModel live) {
        return live != null && !TextUtils.isEmpty(live.id);
    }
}
