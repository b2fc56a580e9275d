/*
 * Posted with a delay by SpineView.stop; queues the pause onto the GL thread.
 */
package com.galleza.lovepiggy

/**
 * 切到GL线程后暂停
 */
class ResumeSpineRunnable(val sv: SpineView) : Runnable {
    override fun run() {
        sv.runOnGLThread(PauseSpineRunnable(this))
    }
}
