/*
 * Combines addView over T and getDesignInformation over R into one interface that declares no
 * members of its own.
 */
package com.galleza.lovepiggy;

public interface setSelfDimensionBehaviour<T, R> extends addView<T>, getDesignInformation<R> {

}
