package com.galleza.lovepiggy;

/**
 * The user left the room.
 */
public class ExitRoomEvent {
}
