/*
 * Implementing this operator lets any implementer be the target of a Kotlin for loop.
 */
package com.galleza.lovepiggy

interface IteratorSource<T> {
    operator fun iterator(): Iterator<T>
}
