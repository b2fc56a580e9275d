package com.galleza.lovepiggy;

/**
 * Phone number rules by calling code, and the last phone that logged in.
 */
public final class PhoneRecordHelper {

    private PhoneRecordHelper() {
    }

    /**
     * Most digits the phone field takes: 11 for China ("86"), 15 (the E.164 limit) elsewhere.
     */
    public static int getMaxLength(String areaCode) {
        return "86".equals(areaCode) ? 11 : 15;
    }

    /**
     * Digits of a complete number: 11 for China ("86"); elsewhere any length up to 15.
     */
    public static int getPhoneLength(String areaCode) {
        return getMaxLength(areaCode);
    }

    /**
     * Keeps the phone (with calling code) and the nick of the last phone login.
     */
    public static void saveLastPhone(String phone, String nick) {
        PrefsHelper.getInstance().putString("login_last_phone", phone == null ? "" : phone);
        PrefsHelper.getInstance().putString("login_last_phone_nick", nick == null ? "" : nick);
    }
}
