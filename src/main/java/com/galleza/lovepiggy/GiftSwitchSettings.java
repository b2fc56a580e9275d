package com.galleza.lovepiggy;

/**
 * The switch for gift and dynamic effects, kept in the shared preference store. It is on until the
 * user turns it off on the settings page.
 */
public final class GiftSwitchSettings {
    private static final String KEY_GIFT_SWITCH = "gift_effect_switch";

    private GiftSwitchSettings() {
    }

    public static boolean isEnabled() {
        return SharedPrefsStore.getInstance().getBoolean(KEY_GIFT_SWITCH, true);
    }

    public static void setEnabled(boolean enabled) {
        SharedPrefsStore store = SharedPrefsStore.getInstance();
        store.putBoolean(KEY_GIFT_SWITCH, enabled);
        store.apply();
    }
}
