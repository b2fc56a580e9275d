package com.galleza.lovepiggy;

/** A big gift effect (SVGA or video) has ended; posted on the app's event bus. */
public class getQueueItem {
}
