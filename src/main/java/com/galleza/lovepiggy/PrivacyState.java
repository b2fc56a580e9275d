package com.galleza.lovepiggy;

public final class PrivacyState {
    private static final setCustomTitle.cancel agreePrivacy = setCustomTitle.cancel(
            "IS_AGREE_PRIVACY", false
    );

    public static final boolean isAgreePrivacy() {
        // With no preference holder this reports false, as if privacy was never agreed.
        setCustomTitle.cancel pref = agreePrivacy;
        return pref != null ? pref.cancel() : false;
    }

    /**
     * Can only store true; nothing here clears the agreement.
     */
    public static final void setAgreePrivacy() {
        setCustomTitle.cancel pref = agreePrivacy;
        if (pref != null) pref.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(true);
    }


}
