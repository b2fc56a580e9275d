package com.galleza.lovepiggy;

/**
 * Posted on the event bus when the mic push reports its stream event (engine event 10).
 */
public class LinkStreamEvent {
}
