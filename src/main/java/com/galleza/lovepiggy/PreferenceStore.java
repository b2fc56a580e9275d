package com.galleza.lovepiggy;

/**
 * The app's default preferences under the name the audio room views use; the store is
 * PrefsHelper's (read with getInt, written with putInt and commit).
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    public static notify getInstance() {
        return PrefsHelper.getInstance();
    }
}
