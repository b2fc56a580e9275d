package com.galleza.lovepiggy;

/**
 * Room message handler base: a RoomMessageObserver under the name RoomManager extends.
 */
public abstract class dispatchTrackballEvent extends RoomMessageObserver {
}
