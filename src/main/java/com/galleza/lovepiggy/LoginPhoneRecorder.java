package com.galleza.lovepiggy;

/**
 * Keeps the phone number (country code and number) a user last logged in with, and the session
 * that login opened.
 */
public final class LoginPhoneRecorder {

    private LoginPhoneRecorder() {
    }

    public static void record(String phone, String session) {
        PhoneRecordHelper.saveLastPhone(phone, UserManager.getInstance().getNickName());
        PrefsHelper.getInstance().putString("login_last_phone_session", session == null ? "" : session);
    }
}
