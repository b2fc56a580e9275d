/*
 * Adds no members to peekValue and keeps its type parameter T.
 */
package com.galleza.lovepiggy;

public interface recycle<T> extends peekValue<T> {
}
