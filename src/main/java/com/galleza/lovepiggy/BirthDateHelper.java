package com.galleza.lovepiggy;

import java.util.Calendar;

/**
 * Birth date helpers under another name; they hand on to {@link BirthdayUtils}.
 */
public final class BirthDateHelper {

    private BirthDateHelper() {
    }

    /** The birth date string as a Calendar, or null. */
    public static Calendar toCalendar(String birth) {
        return BirthdayUtils.toCalendar(birth);
    }

    /** The constellation of the birth date. */
    public static String toConstellation(Calendar birthday) {
        return BirthdayUtils.toConstellation(birthday);
    }
}
