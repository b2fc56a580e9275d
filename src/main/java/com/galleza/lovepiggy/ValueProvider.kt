/*
 * Supplier interface whose argument-free invoke() returns a value of type R.
 */
package com.galleza.lovepiggy

interface ValueProvider<R> : onInflate<R> {
    fun invoke(): R
}
