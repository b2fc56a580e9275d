package com.galleza.lovepiggy;

import java.util.Calendar;

/**
 * Birth date helpers under another name; they hand on to {@link BirthdayUtils}.
 */
public final class onItemHoverEnter {

    private onItemHoverEnter() {
    }

    /** The birth date string as a Calendar, or null. */
    public static Calendar GiftWishUploadImageAdapter(String birth) {
        return BirthdayUtils.toCalendar(birth);
    }

    /** The constellation of the birth date. */
    public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Calendar birthday) {
        return BirthdayUtils.toConstellation(birthday);
    }
}
