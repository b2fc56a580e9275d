/*
 * Callback contract for an animation's start, cancellation, per-index progress and end.
 */
package com.galleza.lovepiggy

interface AnimationCallbacks {
    fun onStart()
    fun onCancel()
    fun onProgress(index: Int, animated: Double)
    fun onEnd()
}
