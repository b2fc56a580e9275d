/*
 * Pauses the SpineView held by a ResumeSpineRunnable, on the GL thread.
 */
package com.galleza.lovepiggy

class PauseSpineRunnable(private val runnable: ResumeSpineRunnable) : Runnable {
    override fun run() {
        runnable.sv.pause()
    }
}
