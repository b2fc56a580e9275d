/*
 * Extends disconnectUnlockedWidget and declares no members of its own.
 */
package com.galleza.lovepiggy;

public interface getHorizontalDimensionBehaviour<T> extends disconnectUnlockedWidget<T> {
}
