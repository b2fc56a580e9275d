package com.galleza.lovepiggy;

/**
 * Asks the open search pages (the follow search of type 1) to close.
 */
public class FinishPageEvent {
}
