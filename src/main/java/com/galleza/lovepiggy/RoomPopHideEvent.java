package com.galleza.lovepiggy;

/**
 * Asks the room's pushed-message popup to close now.
 */
public class RoomPopHideEvent {
}
