/*
 * Joins the ValueListener and Detachable contracts into one type that declares no members of its
 * own.
 */
package com.galleza.lovepiggy;

public interface GiftListenerContract<T> extends ValueListener<T>, Detachable {
}
