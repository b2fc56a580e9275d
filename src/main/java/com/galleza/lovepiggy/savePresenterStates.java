package com.galleza.lovepiggy;

/**
 * Nick names for display.
 */
public final class savePresenterStates {

    private savePresenterStates() {
    }

    /**
     * The nick, or "" when there is none.
     */
    public static String INotificationSideChannel(String nick) {
        return nick == null ? "" : nick;
    }
}
