/*
 * Provides two preallocated strategy singletons, returned by first and second, and a subscribe
 * method mapping an integer state stream to sharing commands.
 */
package com.galleza.lovepiggy

import kotlinx.coroutines.flow.SharingCommand

internal interface StartStrategy {
    companion object Holder {
        private val firstImpl: StartStrategy = PrimaryStartStrategy()
        private val secondImpl: StartStrategy = SecondaryStartStrategy()

        fun first(): StartStrategy = firstImpl
        fun second(): StartStrategy = secondImpl
    }

    fun subscribe(dest: StateDataStream<Int>): DataStream<SharingCommand>
}
