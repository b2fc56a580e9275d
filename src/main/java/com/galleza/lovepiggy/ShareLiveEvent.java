package com.galleza.lovepiggy;

/**
 * Posted when a page asks to share the live room it shows.
 */
public class ShareLiveEvent {

}
