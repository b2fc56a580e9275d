package com.galleza.lovepiggy;

/**
 * The user lacks gold for a gift: the first-charge offer should open.
 */
public class MediaSessionCompat$Callback$StubApi23 {
}
