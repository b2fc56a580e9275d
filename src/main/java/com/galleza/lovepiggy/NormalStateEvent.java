package com.galleza.lovepiggy;

/**
 * Posted when the blacklist state with the viewed user comes back as "normal" (neither side
 * blocks the other).
 */
public class NormalStateEvent {
}
