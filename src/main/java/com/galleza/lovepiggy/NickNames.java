package com.galleza.lovepiggy;

/**
 * Nick names for display.
 */
public final class NickNames {

    private NickNames() {
    }

    /**
     * The nick, or "" when there is none.
     */
    public static String orEmpty(String nick) {
        return nick == null ? "" : nick;
    }
}
