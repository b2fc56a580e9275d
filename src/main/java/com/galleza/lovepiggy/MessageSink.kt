/*
 * Closable element sink: suspending send, close with optional cause, close-handler registration.
 */
package com.galleza.lovepiggy

interface MessageSink<in E> {
    val isClosed: Boolean
    suspend fun send(element: E)
    fun close(cause: Throwable? = null): Boolean
    fun invokeOnClose(handler: (Throwable?) -> Unit)
}
