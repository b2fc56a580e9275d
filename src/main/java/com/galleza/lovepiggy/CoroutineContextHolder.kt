/*
 * Declares one read-only property through which implementers expose a TaskContext.
 */
package com.galleza.lovepiggy

interface CoroutineContextHolder {
    val coroutineContext: TaskContext
}
