package com.quavatro.cyvozo.business.imchat.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the chat message list.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * Turns the date of a header row into its text.
     */
    public interface Formatter {
        String format(Date date);
    }

    /** The date in the given SimpleDateFormat pattern, or "" for a null date. */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
