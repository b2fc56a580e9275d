package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the user's data may have changed (a profile opened from search, a
 * notification read), so the mine page and notification lists reload.
 */
public class RefreshEvent {
}
