package com.galleza.lovepiggy;

/** The heights of the spine area and the face area of the room changed; on the app's event bus. */
public class onCustomAction {
    public int spine;
    public int face;
}
