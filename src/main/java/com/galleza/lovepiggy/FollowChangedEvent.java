package com.galleza.lovepiggy;

/**
 * Posted on the event bus after the current user's follow state toward someone changed, so that
 * lists showing follow state reload it.
 */
public class FollowChangedEvent {
}
