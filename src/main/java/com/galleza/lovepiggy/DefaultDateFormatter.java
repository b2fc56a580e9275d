package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.ui.utils.DateFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * Header text of a day in the chat list: the time for today, "昨天" and the time for yesterday,
 * the month and day within this year, and the full date before that.
 */
public class DefaultDateFormatter implements DateFormatter.Formatter {

    private final DateComparator comparator = new DefaultDateComparator();

    @Override
    public String format(Date date) {
        if (date == null) {
            return "";
        }
        Date now = new Date();
        if (comparator.isSameDay(date, now)) {
            return DateFormatter.format(date, "HH:mm");
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (comparator.isSameDay(date, yesterday.getTime())) {
            return "昨天 " + DateFormatter.format(date, "HH:mm");
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return DateFormatter.format(date, "MM-dd HH:mm");
        }
        return DateFormatter.format(date, "yyyy-MM-dd HH:mm");
    }
}
