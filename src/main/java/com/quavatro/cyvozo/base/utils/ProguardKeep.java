package com.quavatro.cyvozo.base.utils;

/**
 * Marker for models whose fields are read and written by name (JSON and reflection), so that
 * shrinking keeps them as they are.
 */
public interface ProguardKeep {
}
