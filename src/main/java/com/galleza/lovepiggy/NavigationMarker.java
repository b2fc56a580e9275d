/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package com.galleza.lovepiggy;

public interface NavigationMarker {
}
