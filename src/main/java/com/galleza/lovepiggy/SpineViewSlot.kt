/*
 * Holds one Spine container view; setting a new one releases the old first.
 */
package com.galleza.lovepiggy

import com.cyvozo.gift.spine.spine.SpineContainerView

object SpineViewSlot {
    private var spineView: SpineContainerView? = null

    fun setView(view: SpineContainerView) {
        spineView?.release()
        spineView = view
    }

    fun release(view: SpineContainerView) {
        // Clears the slot only when this exact instance is held.
        if (System.identityHashCode(spineView) == System.identityHashCode(view)) {
            spineView = null
        }
    }
}
