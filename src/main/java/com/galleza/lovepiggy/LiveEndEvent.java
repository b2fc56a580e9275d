package com.galleza.lovepiggy;

/**
 * Posted when the room's live has ended ("end").
 */
public class LiveEndEvent {
}
