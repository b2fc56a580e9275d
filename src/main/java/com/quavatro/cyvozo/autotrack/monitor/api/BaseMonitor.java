package com.quavatro.cyvozo.autotrack.monitor.api;

/**
 * Common type of the monitors.
 */
public interface BaseMonitor {
}
