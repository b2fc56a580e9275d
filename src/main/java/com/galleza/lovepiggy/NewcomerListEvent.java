package com.galleza.lovepiggy;

/**
 * The newcomer list changed; type 1: the pick count was used up (set to 0) when the list opened.
 */
public class NewcomerListEvent {
    public final int type;

    public NewcomerListEvent(int type) {
        this.type = type;
    }
}
