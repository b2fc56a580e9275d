package com.galleza.lovepiggy;

/**
 * Marks a read-only collection or iterator; it declares no members.
 */
public interface KMappedMarker {
}
