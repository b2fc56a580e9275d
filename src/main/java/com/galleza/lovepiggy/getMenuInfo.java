package com.galleza.lovepiggy;

/**
 * The room card the current user is showing with (its token goes along with room events as
 * "card_token"); empty while none is shown.
 */
public final class getMenuInfo {
    private static final getMenuInfo INSTANCE = new getMenuInfo();

    /** Token of the card in use, "" when none. */
    public volatile String GiftWishUploadImageAdapter_3 = "";

    private getMenuInfo() {
    }

    public static getMenuInfo cancel() {
        return INSTANCE;
    }
}
