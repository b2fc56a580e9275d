/*
 * Marker type adding nothing to BaseMarker; it only tags implementers.
 */
package com.galleza.lovepiggy

interface DerivedMarker : BaseMarker
