package com.galleza.lovepiggy;

/** The big-gift player of a room page, following the page's life. */
public interface SpineGiftLifecycle {
    void resume();

    void pause();

    /** Lets go of the player; it is not used again. */
    void destroy();
}
