package com.galleza.lovepiggy;

/**
 * Event: the user bought a crown (a nobility purchase paid with crowns); pages that show the
 * nobility balance refresh it.
 */
public class ContentFrameLayout {
}
