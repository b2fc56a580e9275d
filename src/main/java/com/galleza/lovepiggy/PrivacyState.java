/*
 * Stores whether the user agreed to the privacy terms in the IS_AGREE_PRIVACY boolean preference,
 * which defaults to false; this class can only set it to true.
 */
package com.galleza.lovepiggy;

public final class PrivacyState {
    private static final PreferenceStores.BooleanStore agreePrivacy = PreferenceStores.booleanStore(
            "IS_AGREE_PRIVACY", false
    );

    public static final boolean isAgreePrivacy() {
        PreferenceStores.BooleanStore pref = agreePrivacy;
        return pref != null ? pref.getValue() : false;
    }

    public static final void setAgreePrivacy() {
        PreferenceStores.BooleanStore pref = agreePrivacy;
        if (pref != null) pref.setValue(true);
    }


}
