package com.galleza.lovepiggy;

/**
 * Seat numbers as the room texts show them.
 */
public final class onPrepareActionMode {

    private onPrepareActionMode() {
    }

    /**
     * The seat number of a seat index as text, e.g. 3 gives "3".
     */
    public static String INotificationSideChannel(int seatIndex) {
        return String.valueOf(seatIndex);
    }
}
