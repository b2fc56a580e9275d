package com.galleza.lovepiggy

import com.galleza.common.appupdate.entity.UpdateError

/**
 * Hears why a version check or download did not end in a prompt.
 */
interface UpdateFailureListener {
    fun onFailure(e: UpdateError?)
}
