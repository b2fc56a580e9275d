/*
 * Empty marker interface with no methods, for types to implement.
 */
package com.galleza.lovepiggy;

public interface FrameworkTintMarker { }
