package com.galleza.lovepiggy;

/**
 * The current user was muted in the room; gift walls reset and close.
 */
public class UserMutedEvent {
}
