package com.galleza.lovepiggy;

/**
 * Posted when a WeChat payment has gone through.
 */
public class MediaSessionCompat$MediaSessionImplApi18$1 {
    /** The order that was paid. */
    public String cancelAll;
}
