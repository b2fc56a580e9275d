package com.galleza.lovepiggy;

/**
 * The app's default preferences under another name: hands on to {@link PrefsHelper}.
 */
public final class Prefs {

    private Prefs() {
    }

    public static AutoApplyPreferences getInstance() {
        return PrefsHelper.getInstance();
    }
}
