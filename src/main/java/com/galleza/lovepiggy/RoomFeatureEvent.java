package com.galleza.lovepiggy;

/**
 * The current room's features changed on the server; the room screen refreshes its page.
 */
public class RoomFeatureEvent {
}
