package com.galleza.lovepiggy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.internal.NopCollector
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * Runs the flow only for its side effects and discards every value.
 */
suspend fun Flow<*>.collectAll() = collect(NopCollector)

// Runs the action on the latest value only; a zero-capacity buffer lets a new value cancel the running action
suspend fun <T> Flow<T>.collectWith(action: suspend (T) -> Unit) {
    mapLatest(action).buffer(0).collectAll()
}

/**
 * Collects in a new coroutine of the scope; cancelling the returned Job stops collection.
 */
fun <T> Flow<T>.launchIn(scope: CoroutineScope): Job = scope.launch {
    collectAll()
}
