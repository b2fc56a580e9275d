package com.galleza.lovepiggy;

/**
 * Posted when the room page is tapped, so that open pop-ups can close.
 */
public class RoomClickEvent {
}
