/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package com.galleza.lovepiggy;

public interface MarkerInterface {
}
