/*
 * Combines TypedCallback and BaseCallback into one type without adding methods.
 */
package com.galleza.lovepiggy;

public interface TypedWrapper<T> extends TypedCallback<T>, BaseCallback {
}
