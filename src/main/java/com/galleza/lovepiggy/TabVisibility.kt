package com.galleza.lovepiggy

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether the home page's tab strip should show while its list scrolls: hidden while the list
 * moves, shown again at the top. Observers get a value only when it changes.
 */
object TabVisibility {

    private val visibleData = MutableLiveData<Boolean>(true)

    val visible: LiveData<Boolean> = visibleData

    fun setVisible(visible: Boolean) {
        if (visibleData.value != visible) {
            visibleData.value = visible
        }
    }
}
