/*
 * Marker interface that adds nothing to MediaEventHandler; it only narrows the type.
 */
package com.galleza.lovepiggy;

public interface MediaKeyHandler extends MediaEventHandler {
}
