package com.galleza.lovepiggy;

/**
 * Posted on the event bus to close the open confession dialog.
 */
public class DismissEvent {
}
