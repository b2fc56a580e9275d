/*
 * Declares nothing beyond release, so implementers just implement release.
 */
package com.galleza.lovepiggy;

public interface onPlayFromUri extends release {
}
