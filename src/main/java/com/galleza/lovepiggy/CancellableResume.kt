/*
 * Extends Continuation with ways to resume it directly, through a dispatcher, or by attempted
 * resumes that may fail, plus an activity flag and handlers that receive the cancellation cause.
 */
package com.galleza.lovepiggy

internal interface CancellableResume<in T> : Continuation<T> {
    fun resume(value: Any)
    val isActive: Boolean
    fun dispatchResume(dispatcher: ResumeDispatcher, value: T)
    fun tryResume(value: T, idempotent: Any? = null): Any?
    fun tryResume(value: T, idempotent: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any?
    fun tryResumeWithException(exception: Throwable): Any?
    fun completeResume(value: T, onCancellation: (cause: Throwable) -> Unit)
    fun initCancellability(onCancellation: (cause: Throwable) -> Unit)
}
