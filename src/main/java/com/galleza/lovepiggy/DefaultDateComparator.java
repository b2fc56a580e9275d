package com.galleza.lovepiggy;

import java.util.Calendar;
import java.util.Date;

/**
 * Same day in the device's time zone; a null date matches no day.
 */
public class DefaultDateComparator implements DateComparator {

    @Override
    public boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.ERA) == b.get(Calendar.ERA)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
