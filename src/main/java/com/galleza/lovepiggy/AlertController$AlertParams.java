package com.galleza.lovepiggy;

/** Text checks of the push entry; StringUtils does the work. */
public class AlertController$AlertParams {

    /** Whether the text is null or empty. */
    public static boolean INotificationSideChannel(CharSequence text) {
        return StringUtils.isEmpty(text);
    }
}
