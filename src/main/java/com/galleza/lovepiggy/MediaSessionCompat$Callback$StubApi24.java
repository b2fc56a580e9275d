package com.galleza.lovepiggy;

/**
 * A WeChat payment went through (posted by the pay result page after the order is confirmed).
 */
public class MediaSessionCompat$Callback$StubApi24 {
}
