package com.quavatro.cyvozo.base.utils;

/**
 * Marker for classes whose names and fields must survive shrinking: models read by reflection
 * (JSON parsing, tracking events).
 */
public interface ProguardKeep {
}
