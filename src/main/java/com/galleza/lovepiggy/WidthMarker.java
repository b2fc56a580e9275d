/*
 * Declares an empty interface with no methods, constants or supertypes.
 */
package com.galleza.lovepiggy;

public interface WidthMarker {
}
