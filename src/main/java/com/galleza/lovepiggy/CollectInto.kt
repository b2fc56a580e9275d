/*
 * Adds every value emitted through cancelAll to the given collection, then returns that same
 * collection.
 */
package com.galleza.lovepiggy

suspend fun <T, C: MutableCollection<in T>> disconnectUnlockedWidget<T>.collectInto(collection: C): C {
    cancelAll(object : createObjectVariables<T> {
        override suspend fun emit(value: T) {
            collection.add(value)
        }
    })
    return collection
}
