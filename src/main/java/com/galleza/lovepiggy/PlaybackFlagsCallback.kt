/*
 * Receives two ints, such as MediaPlayer error what and extra codes.
 */
package com.galleza.lovepiggy

interface PlaybackFlagsCallback {
    fun setFlags(i: Int, i2: Int)
}
