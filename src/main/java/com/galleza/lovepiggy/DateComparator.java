package com.galleza.lovepiggy;

import java.util.Date;

/**
 * Tells whether two dates fall on the same day, for the date headers of the chat list.
 */
public interface DateComparator {
    boolean isSameDay(Date first, Date second);
}
