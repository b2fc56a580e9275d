/*
 * Marker interface that adds no members to SizeHintBase.
 */
package com.galleza.lovepiggy;

public interface ByteArraySizeHint extends SizeHintBase {
}
