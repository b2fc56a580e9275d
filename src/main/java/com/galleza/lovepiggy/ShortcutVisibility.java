package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * Whether the search page shows its shortcut page (history and suggestions) rather than results:
 * only while no keyword has been entered.
 */
public final class ShortcutVisibility {

    private ShortcutVisibility() {
    }

    public static boolean isVisible(String keyword) {
        return TextUtils.isEmpty(keyword);
    }
}
