/*
 * Adds nothing to DisplayMetricsBase and cannot be instantiated directly, so subclasses get its
 * behaviour unchanged.
 */
package com.galleza.lovepiggy;

public abstract class AbstractDisplayMetrics extends DisplayMetricsBase {
}
