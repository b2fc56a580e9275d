package com.galleza.lovepiggy;

/**
 * A fix handed out by {@link LocationClient}: the location it found.
 */
public class LocationResult extends LocationInfo {
}
