package com.galleza.lovepiggy;

/**
 * Mic actions of a club room's link (seat) system.
 */
public interface LinkController {

    /**
     * Takes a user off the mic. slot 0 with reason "self" is the current user leaving by choice.
     */
    void downMic(int slot, String reason, int op);
}
