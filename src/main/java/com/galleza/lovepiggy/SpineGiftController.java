package com.galleza.lovepiggy;

/**
 * The big-gift player (spine, SVGA and video gifts) of a room page: started once (init) for a kind
 * of room (setSourceType), stopped, hidden and shown, and with its sender bar placed.
 */
public interface SpineGiftController extends SpineGiftLifecycle {
    /** Starts listening for gifts to play. */
    void init();

    /** Builds the players for a kind of room. */
    void setSourceType(int roomKind);

    /** Stops what plays; nothing more plays until resume. */
    void stop();

    void setHidden(boolean hidden);

    /** Places the sender bar offset px from the top. */
    void setSpineSenderViewPosition(int offset);
}
