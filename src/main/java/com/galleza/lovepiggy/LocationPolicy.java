package com.galleza.lovepiggy;

/**
 * Whether the app may ask the device for the user's location: only after the user has agreed to
 * the privacy terms.
 */
public final class LocationPolicy {

    private LocationPolicy() {
    }

    public static boolean isAllowed() {
        return PrivacyState.isAgreePrivacy();
    }
}
