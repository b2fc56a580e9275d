/*
 * Declares an empty interface whose only member is a companion object.
 */
package com.galleza.lovepiggy

public interface Marker {
    companion object
}
