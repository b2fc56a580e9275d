/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.galleza.lovepiggy;

public interface TextSizeMarker {
}
