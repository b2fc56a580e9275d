package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the user's account status changes: status (3 blocks chat, 0 allows
 * it), the status code, and whether swiping back is enabled.
 */
public class StatusEvent {
    public int status;
    public int code;
    public boolean enabled;
}
