package com.galleza.lovepiggy;

/**
 * The room's pushed messages are cleared: the popup that shows one closes.
 */
public class RoomPopClearEvent {
}
