/*
 * Declares an empty interface with no methods for implementers to satisfy.
 */
package com.galleza.lovepiggy;

public interface PlaybackState {
}
