/*
 * Shared no-op handle: release does nothing and count stays zero.
 */
package com.galleza.lovepiggy

internal object EmptyCountedHandle : CountedHandle {
    override fun release() {}
    override val count: Int = 0
}
