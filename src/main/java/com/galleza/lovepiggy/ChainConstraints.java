/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package com.galleza.lovepiggy;

public interface ChainConstraints {}
