package com.galleza.lovepiggy;

/** The current room's mode (template) was switched; posted so the room page rebuilds its seats. */
public class RoomModeChangedEvent {
}
