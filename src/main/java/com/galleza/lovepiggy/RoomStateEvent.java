package com.galleza.lovepiggy;

/**
 * A change of the room the floating window plays (e.g. closed), with the notice shown to the user.
 */
public class RoomStateEvent {

    public String content;

    public RoomStateEvent(String content) {
        this.content = content;
    }
}
