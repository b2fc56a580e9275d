package com.galleza.lovepiggy;

/**
 * Asks the gift wall to close.
 */
public class CloseGiftWallEvent {
}
