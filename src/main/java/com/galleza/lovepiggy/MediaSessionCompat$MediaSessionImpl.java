package com.galleza.lovepiggy;

/**
 * The gift reply said the user's level is too low for that gift.
 */
public class MediaSessionCompat$MediaSessionImpl {
}
