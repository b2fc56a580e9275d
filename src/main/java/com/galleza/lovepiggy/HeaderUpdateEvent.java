package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the entries at the head of the chat list (the greet entry) have
 * changed and should be shown again.
 */
public class HeaderUpdateEvent {
}
